/*
 * Taps the previous, complete and next buttons of live-update notification 53408 and checks the
 * stored state, the reposted text and the actions queued for Dart. state(), posted() and
 * storedState() come from LiveUpdateChannelTest. The permission is granted before DartSide starts
 * the activity, so start posts at once instead of parking for a prompt. Each tap sends the
 * button's PendingIntent and idles the looper so the receiver has finished before the assertions
 * run.
 */
package com.weldetor.dmao_app;

import static app.assemble.LiveUpdateChannelTest.posted;
import static app.assemble.LiveUpdateChannelTest.state;
import static app.assemble.LiveUpdateChannelTest.storedState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The previous / complete / next buttons of notification 53408. */
@RunWith(RobolectricTestRunner.class)
public class AssembleLiveUpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DartSide dart;

    @Before
    public void grantAndStart() {
        // This has to come before new DartSide(), because the activity is created in its field
        // initialisers.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        dart = new DartSide();
    }

    @After
    public void destroy() {
        dart.controller.destroy();
    }

    /** Taps the button (0 previous, 1 complete, 2 next) of the posted notification. */
    private static void tap(int button) throws Exception {
        // Sending the PendingIntent runs whatever it targets, here the receiver, once the looper
        // is idled.
        posted().actions[button].actionIntent.send();
        DartSide.idle();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void nextMovesToTheNextColourAndQueuesTheAction() throws Exception {
        dart.success("live_update", "start", state(1, 2, 0));
        tap(2);
        assertEquals(2, new JSONObject(storedState()).getInt("currentColorId"));
        assertEquals("B2 · 剩余 10 颗 · 10%", text(posted()));
        // Dart is only told that actions are pending; it fetches them with consumePendingActions.
        assertEquals(List.of("liveActionPending"), dart.methodsSent("live_update"));

        // The queue holds a select for colour 2 of work 7 followed by a sync, and reading it
        // empties it, as the second call shows.
        List<?> actions = (List<?>) dart.success("live_update", "consumePendingActions", null);
        assertEquals(2, actions.size());
        Map<?, ?> select = (Map<?, ?>) actions.get(0);
        assertEquals(List.of("select", 2, 7), List.of(select.get("type"), select.get("colorId"), select.get("workId")));
        assertEquals("sync", ((Map<?, ?>) actions.get(1)).get("type"));
        assertEquals(List.of(), dart.success("live_update", "consumePendingActions", null));
    }

    @Test
    public void previousAtTheFirstColourAndAnotherWorkChangeNothing() throws Exception {
        dart.success("live_update", "start", state(1, 2, 0));
        String saved = storedState();
        Notification shown = posted();

        tap(0);
        // A next for work 8, which is not the running work, must be ignored just like previous on
        // the first colour.
        app.sendBroadcast(new Intent(app, AssembleLiveUpdateReceiver.class)
                .setAction("com.weldetor.dmao_app.ASSEMBLE_NOTIFICATION_ACTION")
                .putExtra("assemble_action", "next")
                .putExtra("assemble_work_id", 8));
        DartSide.idle();

        assertEquals(saved, storedState());
        // assertSame proves nothing was reposted, not just that the text matches.
        assertSame(shown, posted());
        assertEquals(List.of(), dart.success("live_update", "consumePendingActions", null));
    }

    @Test
    public void completingTheLastColourCompletesTheWorkAndDismissesAfter8s() throws Exception {
        dart.success("live_update", "start", state(2, 10, 3));
        tap(1);
        assertTrue(new JSONObject(storedState()).getBoolean("isComplete"));
        Notification done = posted();
        assertEquals("拼豆完成", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(text(done), text(done).startsWith("20 颗 · "));
        // The completed notification carries no buttons.
        assertNull(done.actions);

        // At 7999 ms the notification is still posted; one more millisecond reaches the 8000 ms
        // dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertNotNull(posted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(posted());
    }
}
