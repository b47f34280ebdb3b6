// Stand-in: R8 name of app.display.NotificationFactories (the notification channel factories).
package io.flutter.view;

import android.app.NotificationChannel;

import app.display.NotificationFactories;

public abstract class a_2 extends NotificationFactories {
    public static void i() {
        noOp();
    }

    public static NotificationChannel c() {
        return createBleConnectionChannel();
    }

    public static NotificationChannel y() {
        return createProjectorConnectionChannel();
    }

    public static NotificationChannel v() {
        return createAssembleProgressChannel();
    }

    public static void j(NotificationChannel channel) {
        setBackgroundDescription(channel);
    }

    public static void D(NotificationChannel channel) {
        setProjectorDescription(channel);
    }

    public static void B(NotificationChannel channel) {
        setProgressDescription(channel);
    }

    public static void w(NotificationChannel channel) {
        clearSound(channel);
    }

    public static void z(NotificationChannel channel) {
        disableVibration(channel);
    }

    public static void A(NotificationChannel channel) {
        hideBadge(channel);
    }

    public static void C(NotificationChannel channel) {
        setPublicLockscreenVisibility(channel);
    }
}
