/*
 * Tests the ble_session channel together with the foreground service it starts. Robolectric
 * records service starts instead of running them, so runStartedService takes the recorded intent
 * and drives the service through create and startCommand, keeping its controller for teardown. The
 * tests read the one notification posted under 53413 and send its action intent back into the
 * service. They then check what reached Dart and whether the service stopped itself.
 */
package com.weldetor.dmao_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The ble_session channel and the BLE foreground service it starts. */
@RunWith(RobolectricTestRunner.class)
public class AssembleBleSessionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final DartSide dart = new DartSide();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void tearDown() {
        for (ServiceController<?> service : services) service.destroy();
        // One test destroys the activity itself, so teardown skips it when that has already
        // happened.
        if (!dart.activity.isDestroyed()) dart.controller.destroy();
    }

    /** Runs the service start the channel asked for, as the system would. */
    private ServiceController<AssembleBleSessionService> runStartedService() {
        // Taking the next started intent consumes it, so a later update's start has to be read
        // again.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AssembleBleSessionService.class.getName(), started.getComponent().getClassName());
        ServiceController<AssembleBleSessionService> service =
                Robolectric.buildService(AssembleBleSessionService.class, started).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    private Notification sessionNotification() {
        List<Notification> posted = new ArrayList<>();
        for (android.service.notification.StatusBarNotification each : notifications.getActiveNotifications()) {
            // Only notifications under the session id count, and there must be exactly one, so
            // updates replace the notification instead of adding another.
            if (each.getId() == 53413) posted.add(each.getNotification());
        }
        assertEquals("notifications under 53413", 1, posted.size());
        return posted.get(0);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing, so the assertion
        // shows what was posted.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void updateRunsTheForegroundServiceAndItsDisconnectActionTellsDart() {
        // With reconnecting true, the title is the reconnecting one and the text names the device.
        assertNull(dart.success("ble_session", "update", Map.of("deviceName", "Board-7", "reconnecting", true)));
        ServiceController<AssembleBleSessionService> service = runStartedService();
        assertEquals(53413, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification notification = sessionNotification();
        assertEquals("智能板正在重新连接", text(notification, Notification.EXTRA_TITLE));
        assertEquals("正在等待 Board-7 恢复连接", text(notification, Notification.EXTRA_TEXT));

        // The notification's "断开连接" action starts the service with BLE_DISCONNECT.
        Notification.Action action = notification.actions[0];
        assertEquals("断开连接", action.title.toString());
        Intent disconnect = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals("com.weldetor.dmao_app.BLE_DISCONNECT", disconnect.getAction());
        assertEquals(AssembleBleSessionService.class.getName(), disconnect.getComponent().getClassName());
        // The disconnect intent is delivered as a second start command on the same service, which
        // is what a tap on the action leads to.
        service.withIntent(disconnect).startCommand(0, 2);
        // Dart hears only a disconnect call; the update calls came from Dart and are not in the
        // sent list.
        assertEquals(List.of("disconnect"), dart.methodsSent("ble_session"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        assertNull(dart.success("ble_session", "stop", null));
        // stop is answered with null and shows up as a stop request for the service class.
        assertEquals(AssembleBleSessionService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void laterUpdatesReplaceTheOneNotificationAndDefaultTheNameAndState() {
        assertNull(dart.success("ble_session", "update", Map.of("deviceName", "Board-7", "reconnecting", true)));
        ServiceController<AssembleBleSessionService> service = runStartedService();
        // No name: the default label; a non-Boolean reconnecting counts as false.
        assertNull(dart.success("ble_session", "update", Map.of("reconnecting", "true")));
        // The second update's start is fed into the running service, which reposts under the same
        // id.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Notification notification = sessionNotification();
        assertEquals("智能板已连接", text(notification, Notification.EXTRA_TITLE));
        assertEquals("正在保持 智能拼豆板 的蓝牙连接", text(notification, Notification.EXTRA_TEXT));
    }

    @Test
    public void badArgumentsAnswerBleBackgroundAndStartNothing() {
        // A non-string deviceName is refused with BLE_BACKGROUND before any service start is
        // recorded.
        assertEquals("BLE_BACKGROUND", dart.errorCode("ble_session", "update", Map.of("deviceName", 42)));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void disconnectAfterTheActivityIsGoneStillStopsTheService() {
        dart.success("ble_session", "update", Map.of("deviceName", "Board-7"));
        ServiceController<AssembleBleSessionService> service = runStartedService();
        Intent disconnect = shadowOf(sessionNotification().actions[0].actionIntent).getSavedIntent();
        // Destroying the activity first means no Dart side is left to receive the disconnect.
        dart.controller.destroy();
        service.withIntent(disconnect).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The service still stops itself, but nothing is sent on the channel.
        assertTrue(dart.methodsSent("ble_session").isEmpty());
    }
}
