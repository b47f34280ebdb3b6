/*
 * Covers MainActivity's handling of the notification permission for the live update. Starting
 * without POST_NOTIFICATIONS parks the state and requests the permission under 53409. answer()
 * then hands back the permission dialog's result: a grant shows the parked state and a denial
 * drops it. The second test disables notifications so each post fails, then checks the retry
 * schedule against the main looper's clock.
 */
package com.weldetor.dmao_app;

import static app.assemble.LiveUpdateChannelTest.posted;
import static app.assemble.LiveUpdateChannelTest.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** MainActivity's side of the live update: the notification permission prompt and the retries. */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdatePermissionTest {
    private static final String POST = Manifest.permission.POST_NOTIFICATIONS;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final DartSide dart = new DartSide();

    @After
    public void destroy() {
        dart.controller.destroy();
    }

    /** Start without the permission: the state is parked and the prompt 53409 asked. */
    private void park(Map<String, Object> state) {
        shadowOf(app).denyPermissions(POST);
        // start still answers true while the state is parked.
        assertEquals(true, dart.success("live_update", "start", state));
        ShadowActivity.PermissionsRequest request = shadowOf(dart.activity).getLastRequestedPermission();
        assertEquals(53409, request.requestCode);
        assertArrayEquals(new String[] {POST}, request.requestedPermissions);
        // Nothing may be posted until the prompt is answered.
        assertNull(posted());
    }

    /** The user answers the prompt: the system's result for the permission dialog comes back. */
    private void answer(boolean grant) {
        // The grant is set before the result arrives, so the activity's own permission check
        // agrees with the result.
        if (grant) shadowOf(app).grantPermissions(POST);
        Intent dialog = shadowOf(dart.activity).getNextStartedActivity();
        // The result carries the requested names and their grant codes in the extras a permission
        // request result uses.
        shadowOf(dart.activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {POST})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void parkedStateIsShownAfterTheGrantAndDroppedOnDenial() {
        park(state(1, 2, 0));
        // An update while the permission is missing replaces the parked state.
        dart.success("live_update", "update", state(1, 6, 0));
        assertNull(posted());
        answer(true);
        // The text comes from the later update, not from the state that was parked first.
        assertEquals("A1 · 剩余 4 颗 · 30%", posted().extras.getCharSequence("android.text").toString());

        dart.success("live_update", "end", Map.of("sessionId", "s1"));
        park(state(1, 2, 0));
        answer(false);
        // Granting afterwards does not bring the state back, because the denial already dropped
        // it.
        shadowOf(app).grantPermissions(POST);
        dart.controller.pause().resume(); // a resume would show a state still parked
        assertNull(posted());
    }

    @Test
    public void aFailingRefreshRetriesFourTimesAt250To2000Ms() {
        notifications.setNotificationsEnabled(false);
        park(state(1, 2, 0));
        answer(true); // the attempt at 0 fails; retries at 250, 750, 1750, 3750
        // At 1751 ms the retry at 1750 has also failed, so only the one at 3750 is left; 1998 ms
        // more reaches 3749 with nothing posted, and one more millisecond posts it.
        idleFor(1751);
        notifications.setNotificationsEnabled(true);
        idleFor(1998);
        assertNull(posted());
        idleFor(1);
        assertNotNull(posted());

        dart.success("live_update", "end", Map.of("sessionId", "s1"));
        // Ending the session clears the notification so the second round starts from nothing
        // posted.
        notifications.setNotificationsEnabled(false);
        park(state(1, 2, 0));
        answer(true);
        // 3751 ms covers the failed first attempt and all four failed retries.
        idleFor(3751);
        notifications.setNotificationsEnabled(true);
        idleFor(60_000); // the budget is spent: no fifth retry
        assertNull(posted());
        dart.controller.pause().resume(); // the state is still parked: a resume shows it
        assertNotNull(posted());
    }
}
