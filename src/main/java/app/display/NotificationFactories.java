/*
 * Builds and configures the notification channels for ongoing progress and connection notices,
 * each at low importance. It also builds a high-importance availability channel that can be looked
 * up first and created under the same id when absent. The setters take a channel object, and for
 * sound, vibration, badge and importance to take effect they must run before the channel is
 * registered with NotificationManager. An sRGB color-space getter and an autofill flag setter sit
 * alongside.
 */
package app.display;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;
import android.view.View;

import widget.InputFieldView;

public abstract class NotificationFactories {

    // ---- android.app.NotificationChannel ----

    public static void disableVibration(NotificationChannel channel) {
        // Like hideBadge and clearSound, this only takes effect if applied before the channel is
        // created with the manager. After that, the user's settings for the channel decide.
        channel.enableVibration(false);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void setProgressDescription(NotificationChannel channel) {
        channel.setDescription("显示正在进行的拼豆作品、当前色号和完成进度");
    }

    public static void setPublicLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static NotificationChannel createAssembleProgressChannel() {
        // The id string is the key for later lookup or deletion. Changing it would leave a channel
        // created under the old id on devices.
        return new NotificationChannel("assemble_progress", "拼豆进度", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createBleConnectionChannel() {
        // Importance 2 (LOW), like the progress channel: the ongoing connection notice stays quiet.
        return new NotificationChannel("doumao_ble_connection", "智能板连接", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createProjectorConnectionChannel() {
        return new NotificationChannel("doumao_projector_connection", "投影仪连接", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setProjectorDescription(NotificationChannel channel) {
        channel.setDescription("保持与投影仪的连接并显示投影状态");
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        // Returns null when no channel with this id exists yet. That is the cue to call
        // createAvailabilityChannel, which uses the identical id string.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String title) {
        // High importance lets notices on this channel make sound and appear as heads-up, unlike
        // the low-importance channels above.
        return new NotificationChannel("com.google.android.gms.availability", title, NotificationManager.IMPORTANCE_HIGH);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void noOp() {
    }

    public static void setBackgroundDescription(NotificationChannel channel) {
        channel.setDescription("保持智能板后台连接并显示拼豆进度");
    }

    public static void setImportantForAutofillYes(InputFieldView view) {
        // YES marks this field as one the autofill service should consider when filling the
        // screen.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void clearSound(NotificationChannel channel) {
        // A null sound with null audio attributes leaves the channel silent.
        channel.setSound(null, null);
    }
}
