/*
 * Drives the island end to end through DartSide, which sends method calls on the channel and
 * records what native code sends back with its reply callbacks. Each test shows the island with
 * update then enable, acts on the views or through channel calls, and then checks view text, tags,
 * the window's layout params, saved prefs and started activities. Pixel values are plain dp at
 * density 1.
 */
package app.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldetor.dmao_app.DartSide;
import com.weldetor.dmao_app.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The island channel and the island itself. Robolectric's screen: 320 x 470 px, density 1. */
@RunWith(RobolectricTestRunner.class)
public class AssembleIslandTest {
    private static final String CHANNEL = "assemble_island";
    private DartSide dart;
    private AssembleIslandManager manager;

    @Before
    public void start() {
        // The overlay permission is granted before DartSide starts the activity, so enable can
        // attach the window; tests that need it refused change it afterwards.
        ShadowSettings.setCanDrawOverlays(true);
        dart = new DartSide();
        // The manager under test is the one the activity created, so channel calls and assertions
        // reach the same object.
        manager = dart.activity.islandManager;
    }

    @After
    public void stop() {
        dart.controller.destroy();
    }

    /** A ready state of session: colour A12 with 25 of 40 beads left, 5 colours, device connected. */
    private static Map<String, Object> state(String session, Object... more) {
        // A HashMap lets pairs in more override or add keys. currentTotal 40 minus currentDone 15
        // gives the 25 beads left that the subtitle shows.
        Map<String, Object> state = new HashMap<>(Map.of("sessionId", session, "workId", 7, "ready", true,
                "deviceConnected", true, "currentColorId", 3, "colorCount", 5, "colorCode", "A12",
                "currentTotal", 40, "currentDone", 15));
        for (int i = 0; i < more.length; i += 2) state.put((String) more[i], more[i + 1]);
        return state;
    }

    private IslandView show(Map<String, Object> state) {
        // State first, then enable, after which manager.islandView holds the attached view.
        dart.success(CHANNEL, "update", state);
        dart.success(CHANNEL, "enable", Map.of("enabled", true));
        return manager.islandView;
    }

    private DartExecutor.Sent lastSent() {
        // This returns the last call native code sent on this channel, for example the action call
        // a click just made.
        List<DartExecutor.Sent> sent = dart.sent(CHANNEL);
        return sent.get(sent.size() - 1);
    }

    private static Map<?, ?> arguments(DartExecutor.Sent sent) {
        return (Map<?, ?>) ((MethodCall) sent.message).arguments;
    }

    /** Dart answers an `action` call: [value] success, [code, message, details] error, null notImplemented. */
    private static void answer(DartExecutor.Sent sent, List<?> envelope) {
        // The reply goes through the callback the call was sent with, then the main looper runs
        // the reply handling.
        sent.callback.reply(envelope);
        DartSide.idle();
    }

    private static List<?> ok(Object reply) {
        return Collections.singletonList(reply);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // snap / resize animations
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    // ---- the channel ----

    @Test
    public void updateAndEnableShowTheIslandWithTheColourAndRemainingBeads() {
        // update answers null, and the two upcomingColors become the stepItems rows in order.
        assertNull(dart.success(CHANNEL, "update", state("s1", "upcomingColors",
                List.of(Map.of("code", "B3", "hex", "#00ff00"), Map.of("code", "C4", "hex", "#0000ff")))));
        // enable returns the status map, whose enabled key is already true.
        assertEquals(true, ((Map<?, ?>) dart.success(CHANNEL, "enable", Map.of("enabled", true))).get("enabled"));

        // The island is taken as the last view added through the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(manager.windowManager)).getViews();
        IslandView island = (IslandView) windows.get(windows.size() - 1);
        assertEquals("拼豆灵动岛", ((WindowManager.LayoutParams) island.getLayoutParams()).getTitle());
        assertEquals("A12", text(island.titleView));
        assertEquals("25颗", text(island.subtitleView));
        assertEquals("B3", text((TextView) ((common.RowBinding) island.stepItems.get(0)).label));
        assertEquals("C4", text((TextView) ((common.RowBinding) island.stepItems.get(1)).label));
        // status reports permission, enabled, not hidden and visible once the island is attached.
        assertEquals(Map.of("permission", true, "enabled", true, "hidden", false, "visible", true),
                dart.success(CHANNEL, "status", null));
    }

    // ---- using the island ----

    @Test
    public void tappingNextAsksDartAndShowsTheStateItAnswers() {
        IslandView island = show(state("s1"));
        island.nextButton.performClick();
        DartSide.idle();

        DartExecutor.Sent sent = lastSent();
        assertEquals("action", ((MethodCall) sent.message).method);
        // requestId joins sessionId and a counter, s1:1 for the first request. workId and
        // currentColorId arrive as longs, and a state without scopeVersion sends an empty string.
        assertEquals(Map.of("requestId", "s1:1", "workId", 7L, "sessionId", "s1", "scopeVersion", "",
                "currentColorId", 3L, "action", "next"), arguments(sent));
        // While the request waits, the button shows 发送中 and is disabled, so a second tap cannot
        // send again.
        assertEquals("发送中", text(island.nextButton));
        assertFalse(island.nextButton.isEnabled());

        // The ok answer carries a new state: colour B7 with currentDone 0, so 40 beads left, and
        // the button returns to 下一色.
        answer(sent, ok(Map.of("ok", true, "state", state("s1", "colorCode", "B7", "currentDone", 0))));
        assertEquals("B7", text(island.titleView));
        assertEquals("40颗", text(island.subtitleView));
        assertEquals("下一色", text(island.nextButton));
        assertTrue(island.nextButton.isEnabled());
    }

    // ---- rules ----

    @Test
    public void aReplyForAnotherSessionIsDropped() {
        IslandView island = show(state("s1"));
        island.nextButton.performClick();
        DartExecutor.Sent first = lastSent();
        // A new session arrives while s1:1 is unanswered; the next tap is still sent, and the
        // counter keeps going to 2 instead of restarting.
        dart.success(CHANNEL, "update", state("s2"));
        island.nextButton.performClick();
        DartExecutor.Sent second = lastSent();
        assertEquals("s2:2", arguments(second).get("requestId"));

        // The answer to s1:1 comes after the session changed: s2:2 is still waiting.
        answer(first, ok(Map.of("ok", true, "state", state("s1", "colorCode", "Z9"))));
        // The stale answer changes neither the title nor the waiting button.
        assertEquals("A12", text(island.titleView));
        assertEquals("发送中", text(island.nextButton));

        // ok with a state of another session clears the wait but keeps the state.
        answer(second, ok(Map.of("ok", true, "state", state("s9", "colorCode", "Z9"))));
        // The title stays A12 because s9's state is not applied, yet the button is usable again.
        assertEquals("A12", text(island.titleView));
        assertTrue(island.nextButton.isEnabled());
    }

    @Test
    public void aNotOkReplyShowsItsMessageAndKeepsTheIslandUsable() {
        IslandView island = show(state("s1"));
        island.nextButton.performClick();
        // The message of an ok false answer replaces the description, and the island stays usable
        // for another try.
        answer(lastSent(), ok(Map.of("ok", false, "message", "板子忙")));
        assertEquals("板子忙", text(island.descriptionView));
        assertTrue(island.nextButton.isEnabled());

        island.nextButton.performClick();
        // Without a message, a fixed fallback text is shown.
        answer(lastSent(), ok(Map.of("ok", false)));
        assertEquals("请返回豆猫检查", text(island.descriptionView));
    }

    @Test
    public void anErrorNoAnswerOrNotImplementedMarksTheIslandStuck() {
        IslandView island = show(state("s1"));
        island.nextButton.performClick();
        // An error envelope (code, message, details) is treated like no answer.
        answer(lastSent(), Arrays.asList("BUSY", "busy", null));
        assertStuck(island, "会话未响应，请返回豆猫恢复");

        dart.success(CHANNEL, "update", state("s2")); // a new session starts clean
        island.nextButton.performClick();
        // A null envelope means notImplemented, the second failing case.
        answer(lastSent(), null);
        assertStuck(island, "会话未响应，请返回豆猫恢复");

        dart.success(CHANNEL, "update", state("s3"));
        island.nextButton.performClick();
        DartExecutor.Sent late = lastSent();
        // At 89 s the request is still waiting; one more second reaches the 90 s timeout, which
        // marks the island stuck with a message of its own.
        idleFor(Duration.ofSeconds(89));
        assertEquals("发送中", text(island.nextButton));
        idleFor(Duration.ofSeconds(1));
        assertStuck(island, "操作尚未确认，请返回示例应用检查");
        island.nextButton.performClick(); // now "return to the app"
        // The stuck button starts MainActivity instead of sending an action.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The timeout keeps the request pending: its late answer still applies and frees the island.
        answer(late, ok(Map.of("ok", true, "state", state("s3", "colorCode", "Z9"))));
        assertEquals("Z9", text(island.titleView));
        // The tag back to next shows the island has left the stuck state.
        assertEquals("next", island.nextButton.getTag());
    }

    private static void assertStuck(IslandView island, String message) {
        // Stuck means: the main button is tagged open and labelled to return to the app, the
        // description shows message, and completeView is disabled.
        assertEquals("open", island.nextButton.getTag());
        assertEquals("返回示例应用", text(island.nextButton));
        assertEquals(message, text(island.descriptionView));
        assertFalse(island.completeView.isEnabled());
    }

    @Test
    public void clearForAnotherSessionAndUpdateWithABlankSessionChangeNothing() {
        IslandView island = show(state("s1"));
        // A clear for another session and an update with a blank sessionId both answer null and
        // leave the island and its A12 title as they were.
        assertNull(dart.success(CHANNEL, "clear", Map.of("sessionId", "s2")));
        assertNull(dart.success(CHANNEL, "update", state("  ", "colorCode", "Z9")));
        assertTrue(island.isAttachedToWindow());
        assertEquals("A12", text(island.titleView));

        assertNull(dart.success(CHANNEL, "clear", Map.of("sessionId", "s1")));
        // Clearing the shown session removes the window and the state, and status then reports
        // visible false.
        assertFalse(island.isAttachedToWindow());
        assertNull(manager.state);
        assertEquals(false, ((Map<?, ?>) dart.success(CHANNEL, "status", null)).get("visible"));
    }

    @Test
    public void enableWithoutTheOverlayPermissionStaysDisabled() {
        ShadowSettings.setCanDrawOverlays(false);
        dart.success(CHANNEL, "update", state("s1"));
        // With the permission refused, the enable reply says permission false and enabled false,
        // and no island view is made.
        assertEquals(Map.of("permission", false, "enabled", false, "hidden", false, "visible", false),
                dart.success(CHANNEL, "enable", Map.of("enabled", true)));
        assertNull(manager.islandView);

        assertEquals(true, dart.success(CHANNEL, "requestPermission", null));
        // requestPermission returns true and starts the overlay settings screen for this package.
        Intent settings = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:com.weldetor.dmao_app", settings.getDataString());

        // Granted later: the refused enable was not stored.
        ShadowSettings.setCanDrawOverlays(true);
        // enabled stays false after the permission is granted, so Dart must call enable again.
        assertEquals(false, ((Map<?, ?>) dart.success(CHANNEL, "status", null)).get("enabled"));
        assertNull(manager.islandView);
    }

    @Test
    public void aTapExpandsAndTheCollapseButtonCollapses() {
        IslandView island = show(state("s1"));
        // The collapsed window is 252 px wide, which is 252 dp at density 1.
        assertEquals(252, manager.layoutParams.width);
        View identity = island.getIdentity();
        touch(identity, MotionEvent.ACTION_DOWN, 100, 20);
        touch(identity, MotionEvent.ACTION_MOVE, 103, 22); // under the 6 dp slop: still a tap
        touch(identity, MotionEvent.ACTION_UP, 103, 22);
        // Up ends the tap: the island expands, showing the details panel and the collapse button,
        // and the window widens to 296.
        assertEquals(View.VISIBLE, island.detailsPanel.getVisibility());
        assertEquals(View.VISIBLE, island.collapseButton.getVisibility());
        assertEquals(296, manager.layoutParams.width);

        // The collapse button reverses this once the 300 ms animation has run: details gone, next
        // button back, width 252.
        island.collapseButton.performClick();
        idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, island.detailsPanel.getVisibility());
        assertEquals(View.VISIBLE, island.nextButton.getVisibility());
        assertEquals(252, manager.layoutParams.width);
    }

    @Test
    public void dragIsClampedSnapsToANearSideAndRotationLaysOutAgainFromTheSavedHeight() {
        IslandView island = show(state("s1")); // 252 x 48 at (56, 51)
        View identity = island.getIdentity();
        // The start position is consistent with a default right side and fraction 0.12: 56 = 320 -
        // 252 - 12 and 51 = Math.round((470 - 48) * 0.12f), since 422 * 0.12 = 50.64.
        WindowManager.LayoutParams params = manager.layoutParams;
        touch(identity, MotionEvent.ACTION_DOWN, 100, 100);
        // The drag goes far past every edge, so x clamps to 8 and y to 470 - 48 - 8 = 414.
        touch(identity, MotionEvent.ACTION_MOVE, -900, 1100);
        assertEquals(8, params.x); // 8 dp inside the screen
        assertEquals(470 - 48 - 8, params.y);
        // From the down point (100, 100) the finger is (-30, +100) away, added to the start (56,
        // 51).
        touch(identity, MotionEvent.ACTION_MOVE, 70, 200); // follows the finger: (26, 151)
        assertEquals(26, params.x);
        touch(identity, MotionEvent.ACTION_UP, 70, 200);
        assertEquals(8, params.x); // centre 152 < 160: left side
        assertEquals(151, params.y);
        // The saved value is y over the free height, 151 / 422, stored under the portrait key.
        assertEquals(151f / (470 - 48), manager.prefs.getFloat("y_portrait", -1), 1e-6);
        assertFalse(manager.expanded); // a drag is no tap

        touch(identity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(identity, MotionEvent.ACTION_MOVE, 130, 100); // x 38: centre 164
        touch(identity, MotionEvent.ACTION_UP, 130, 100);
        // Centre 164 is past 160, so the island snaps right: 320 - 252 - 8 = 60.
        assertEquals(320 - 252 - 8, params.x);

        // Rotation: a new layout at the default side, y from the landscape fraction (default 0.12)...
        RuntimeEnvironment.setQualifiers("+land");
        dart.controller.configurationChange();
        DartSide.idle();
        // Rotation replaces the layout params object, not just its values.
        assertNotSame(params, manager.layoutParams);
        // Landscape makes the screen 470 wide and 320 high: x = 470 - 252 - 12 = 206, and y =
        // round(272 * 0.12) = 33.
        assertEquals(470 - 252 - 12, manager.layoutParams.x);
        assertEquals(Math.round((320 - 48) * 0.12f), manager.layoutParams.y);
        assertTrue(manager.islandView.isAttachedToWindow());
        // ...and back in portrait from the saved one.
        RuntimeEnvironment.setQualifiers("+port");
        dart.controller.configurationChange();
        DartSide.idle();
        // Back in portrait, x is the default right edge with a 12 margin, 56, not the snapped 60;
        // y is 151 again, from the saved 151 / 422 times 422.
        assertEquals(320 - 252 - 12, manager.layoutParams.x);
        assertEquals(151, manager.layoutParams.y);
    }

    @Test
    public void theMoreMenuPausesReturnsToTheAppAndHides() {
        IslandView island = show(state("s1"));
        // Clicking the identity expands the island, which makes the more button visible.
        island.getIdentity().performClick(); // expand: the more button shows
        idleFor(Duration.ofMillis(300));

        // The pause item sends an action named pause and shows a waiting text in the description.
        menuItem(island, "暂停计时").performClick();
        DartSide.idle();
        assertEquals("pause", arguments(lastSent()).get("action"));
        assertEquals("正在更新计时", text(island.descriptionView));

        menuItem(island, "返回橙果").performClick();
        // The return item starts MainActivity with the same three flags IslandAction kind 1 sets.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, open.getFlags());

        menuItem(island, "本次隐藏").performClick();
        // Hiding detaches the window and reports through a statusChanged call whose arguments show
        // hidden true and visible false.
        assertFalse(island.isAttachedToWindow());
        assertEquals("statusChanged", ((MethodCall) lastSent().message).method);
        assertEquals(Map.of("permission", true, "enabled", true, "hidden", true, "visible", false),
                arguments(lastSent()));

        // restore answers with hidden false and attaches the island again.
        assertEquals(false, ((Map<?, ?>) dart.success(CHANNEL, "restore", null)).get("hidden"));
        assertTrue(manager.islandView.isAttachedToWindow());
    }

    private static TextView menuItem(IslandView island, String label) {
        // Opening the popup fills its content view; each child is a TextView matched by its label.
        island.moreButton.performClick();
        ViewGroup menu = (ViewGroup) island.popupWindow.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (label.equals(text(item))) return item;
        }
        // A missing label fails the test at once instead of returning null.
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void stopAndResumeLayOutAgainAndResumeReportsTheStatus() {
        IslandView island = show(state("s1"));
        ShadowSettings.setCanDrawOverlays(false); // revoked in the system settings
        // Stopping the activity detaches the island.
        dart.controller.pause().stop();
        DartSide.idle();
        assertFalse(island.isAttachedToWindow());

        ShadowSettings.setCanDrawOverlays(true);
        // On resume, with the permission back, a statusChanged call reports permission true at
        // once, and after idle the island is attached again.
        dart.controller.restart().start().resume();
        assertEquals("statusChanged", ((MethodCall) lastSent().message).method);
        assertEquals(true, arguments(lastSent()).get("permission"));
        DartSide.idle();
        assertTrue(manager.islandView.isAttachedToWindow());
    }
}
