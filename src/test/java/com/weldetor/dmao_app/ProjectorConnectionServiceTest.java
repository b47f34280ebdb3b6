/*
 * Drives ProjectorConnectionService the way Dart does, through the "projector" method channel of a
 * DartSide, and checks what the service does: it starts in the foreground, holds a wake lock and a
 * network callback, and cleans up. The start helper first sends the channel call. It then builds
 * the service from the intent that the call made the application start, so the service always runs
 * with exactly what the channel produced. The disconnect action is taken from the live
 * notification and replayed as a later start command, as its PendingIntent would deliver it. Every
 * service built here is recorded so that tearDown can destroy it before the activity controller.
 */
package com.weldetor.dmao_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The projector session's foreground service, driven through the projector channel. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorConnectionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final DartSide dart = new DartSide();
    /**
     * Services built by start(); tearDown destroys each one, so a test that destroys a service
     * itself must also clear this list to avoid a second destroy.
     */
    private final List<ServiceController<ProjectorConnectionService>> services = new ArrayList<>();

    @After
    public void tearDown() {
        for (ServiceController<ProjectorConnectionService> service : services) service.destroy();
        dart.controller.destroy();
    }

    /**
     * Pairs up alternating key and value arguments in order, so projector("stop", "session", "s2")
     * sends {session=s2}. An odd count fails at keyValues[i + 1], and a key that is not a String
     * fails the cast.
     */
    private Object projector(String method, Object... keyValues) {
        Map<String, Object> args = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return dart.success("projector", method, args);
    }

    /** Dart starts the session; the service runs with the intent the channel started. */
    private ServiceController<ProjectorConnectionService> start(String session) {
        // The channel's start call answers true and queues a service start rather than creating
        // the service directly.
        assertEquals(true, projector("start", "session", session));
        // getNextStartedService consumes the queued intent, so a later start (s2 in the second
        // test) is read by its own call.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(session, started.getStringExtra("session"));
        ServiceController<ProjectorConnectionService> service =
                Robolectric.buildService(ProjectorConnectionService.class, started).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    private static String title(Notification notification) {
        // Assumes the title extra is set; a notification without one would throw here.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** The disconnect action's intent, as the notification's PendingIntent would deliver it. */
    private Intent disconnectIntent() {
        // 53412 is the notification id the service posts under (checked again as the foreground
        // id). The disconnect action is expected first among its actions.
        Notification.Action action = shadowOf(notifications).getNotification(53412).actions[0];
        assertEquals("断开连接", action.title.toString());
        // Copied out of the saved intent so replaying it does not hand the PendingIntent's own
        // instance to the service.
        return new Intent(shadowOf(action.actionIntent).getSavedIntent());
    }

    @Test
    public void startRunsTheForegroundSessionUntilTheNotificationDisconnects() {
        ServiceController<ProjectorConnectionService> controller = start("s1");
        ProjectorConnectionService service = controller.get();
        assertEquals(53412, shadowOf(service).getLastForegroundNotificationId());
        // The initial title joins the app label with the connecting status before any update
        // arrives.
        assertEquals("豆猫投影仪 · 正在连接投影仪…", title(shadowOf(service).getLastForegroundNotification()));
        // The service's wake lock is the most recently created one; it is kept so its release can
        // be checked after destroy.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals("doumao:projectorSession", shadowOf(wakeLock).getTag());
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()
                .contains(service.networkCallback));

        // update answers null and rewrites notification 53412 in place. Status "已连接" with board
        // "豆板 A" gives the title "… · 已连接" and the text "豆板 A · 点按返回控制面板".
        assertNull(projector("update", "session", "s1", "status", "已连接", "board", "豆板 A"));
        Notification updated = shadowOf(notifications).getNotification(53412);
        assertEquals("豆猫投影仪 · 已连接", title(updated));
        assertEquals("豆板 A · 点按返回控制面板", updated.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The replayed disconnect action arrives as a second start command on the same running
        // service.
        controller.withIntent(disconnectIntent()).startCommand(0, 2);
        // Lets posted work run, so the call toward Dart is recorded before it is read.
        DartSide.idle();
        MethodCall disconnect = (MethodCall) dart.sent("projector").get(0).message;
        assertEquals("disconnect", disconnect.method);
        // The disconnect call carries the bare session id, not a map.
        assertEquals("s1", disconnect.arguments);
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        // Cleared so tearDown does not destroy this controller a second time.
        services.clear();
        // Destroy releases the wake lock, clears the static instance and removes the notification.
        assertFalse(wakeLock.isHeld());
        assertNull(ProjectorConnectionService.instance);
        assertNull(shadowOf(notifications).getNotification(53412));
    }

    @Test
    public void onlyTheCurrentSessionIsDisconnectedOrStopped() {
        ServiceController<ProjectorConnectionService> controller = start("s1");
        // Captured while s1 is still current, so it still names s1 when it is replayed after s2
        // has started.
        Intent olderAction = disconnectIntent();
        // A new session on the same service; the s1 action arrives late and is ignored.
        assertEquals(true, projector("start", "session", "s2"));
        // The second start reuses the running service as startId 2 instead of building a new one.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        controller.withIntent(olderAction).startCommand(0, 3);
        DartSide.idle();
        // No method at all went to Dart, so the late s1 action produced no disconnect.
        assertEquals(Collections.emptyList(), dart.methodsSent("projector"));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // stop for a session that is not the active one does nothing; the active one stops the service.
        assertNull(projector("stop", "session", "s1"));
        // A stop for s1 queues no stopService, because s2 is the current session.
        assertNull(shadowOf(app).getNextStoppedService());
        assertNull(projector("stop", "session", "s2"));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        // Only the current session's stop reaches stopService, and the intent it sends targets the
        // service class.
        assertEquals(ProjectorConnectionService.class.getName(), stopped.getComponent().getClassName());
    }
}
