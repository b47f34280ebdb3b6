/*
 * Exercises the live_update channel. start posts a notification and stores the state in shared
 * preferences, update reposts the notification, and end with a matching session id cancels it and
 * clears the stored state. state and color build the map Dart would send. posted and storedState
 * read the outcome back from the notification manager and the preferences, and are public static
 * so other tests can use them. Setup grants POST_NOTIFICATIONS before DartSide is built.
 */
package app.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.weldetor.dmao_app.DartSide;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-update notification driven over the live_update channel (BridgeCallHandler kind 5). */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdateChannelTest {
    /**
     * Posted notifications are looked up under this id, so it must match the id the code under
     * test posts with.
     */
    private static final int NOTIFICATION_ID = 53408;

    /** Work 7, session s1, two colours of 10 (A1, B2); done counts per colour, total 20. */
    public static Map<String, Object> state(int currentColorId, int done1, int done2) {
        // currentColorId 1 selects A1 and any other value selects B2. For example, state(1, 2, 0)
        // gives A1 with 2 of 10 done and 2 of 20 done overall.
        Map<String, Object> a1 = color(1, "A1", "#E53935", done1), b2 = color(2, "B2", "#1E88E5", done2);
        Map<String, Object> current = currentColorId == 1 ? a1 : b2;
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("workId", 7);
        state.put("sessionId", "s1");
        state.put("title", "小熊");
        state.put("colorCode", current.get("code"));
        state.put("colorHex", current.get("hex"));
        state.put("currentColorId", currentColorId);
        state.put("currentDone", current.get("done"));
        state.put("currentTotal", 10);
        state.put("done", done1 + done2);
        state.put("total", 20);
        state.put("colors", Arrays.asList(a1, b2));
        // 65 seconds is expected to show in the title as 00:01:05.
        state.put("elapsedSeconds", 65);
        state.put("isPaused", false);
        state.put("isComplete", false);
        // The revision stays at 1 for both start and update in these tests.
        state.put("revision", 1L);
        return state;
    }

    private static Map<String, Object> color(int id, String code, String hex, int done) {
        Map<String, Object> color = new LinkedHashMap<>();
        color.put("id", id);
        color.put("code", code);
        color.put("hex", hex);
        color.put("done", done);
        color.put("total", 10);
        return color;
    }

    public static Notification posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(NOTIFICATION_ID);
    }

    public static String storedState() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("assemble_live_update", Context.MODE_PRIVATE).getString("state", null);
    }

    private DartSide dart;

    @Before
    public void grantAndStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before DartSide is created, so the activity already holds the permission when
        // the channel is first used.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        dart = new DartSide();
    }

    @After
    public void destroy() {
        dart.controller.destroy();
    }

    @Test
    public void startPostsUpdateRepostsEndCancels() {
        assertEquals(true, dart.success("live_update", "isAvailable", null));
        assertEquals(true, dart.success("live_update", "start", state(1, 2, 0)));
        Notification n = posted();
        assertEquals("豆猫 · 拼豆中 · 用时 00:01:05", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The remaining count is per colour (10 − 2 = 8), but the percentage uses the overall
        // totals: 2 of 20 is 10%, not A1's 20%.
        assertEquals("A1 · 剩余 8 颗 · 10%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("小熊", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertTrue(n.extras.getBoolean("android.requestPromotedOngoing"));
        List<String> actions = Arrays.asList(n.actions[0].title.toString(), n.actions[1].title.toString(), n.actions[2].title.toString());
        assertEquals(Arrays.asList("上一色", "完成", "下一色"), actions);

        // update answers null where start answered true; with 6 done, 4 remain and 6 of 20 gives
        // 30%.
        assertNull(dart.success("live_update", "update", state(1, 6, 0)));
        assertEquals("A1 · 剩余 4 颗 · 30%", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertNull(dart.success("live_update", "end", Map.of("sessionId", "s1")));
        assertNull(posted());
        // end removes the stored state as well as the notification.
        assertNull(storedState());
    }

    @Test
    public void endOfAnotherSessionKeepsItAndBadStartsFail() {
        dart.success("live_update", "start", state(1, 2, 0));
        // An end call for a different session id is ignored: the notification and the stored state
        // both remain.
        assertNull(dart.success("live_update", "end", Map.of("sessionId", "other")));
        assertNotNull(posted());
        assertNotNull(storedState());

        // A non-map argument is an ARGS error, whereas a map missing workId is answered false.
        assertEquals("ARGS", dart.errorCode("live_update", "start", "not a map"));
        // A state without a work id posts nothing, so the start is not reported as shown.
        Map<String, Object> noWorkId = state(1, 2, 0);
        noWorkId.remove("workId");
        assertEquals(false, dart.success("live_update", "start", noWorkId));
    }
}
