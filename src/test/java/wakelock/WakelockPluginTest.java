/*
 * Sends the wakelock plugin's pigeon toggle message through DartSide's messenger and reads
 * FLAG_KEEP_SCREEN_ON off the activity window. A success reply is a one-element list holding null.
 * An error reply is a list that starts with the code and the message. The second test detaches the
 * plugins from the activity to get the error, then reattaches them to show the toggle works again.
 */
package wakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.weldetor.dmao_app.DartSide;

import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wakelock plugin's Pigeon toggle keeps MainActivity's screen on. */
@RunWith(RobolectricTestRunner.class)
public class WakelockPluginTest {
    private static final String TOGGLE = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle";

    private final DartSide dart = new DartSide();

    @After
    public void tearDown() {
        dart.controller.destroy();
    }

    private Object toggle(boolean enable) {
        // Pigeon arguments go as a list wrapped in the message list, so toggle(true) sends
        // [[true]].
        DartSide.Reply reply = dart.send(TOGGLE, List.of(List.of(enable)));
        // arrived is true only if the handler replied; the envelope is then a success or an error
        // list.
        assertTrue(reply.arrived);
        return reply.envelope;
    }

    private boolean keepScreenOn() {
        // The flag is one bit of the window's flags, so it is masked out and compared with zero.
        return (dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void toggleSetsAndClearsKeepScreenOn() {
        assertEquals(Collections.singletonList(null), toggle(true));
        assertTrue(keepScreenOn());
        assertEquals(Collections.singletonList(null), toggle(false));
        assertFalse(keepScreenOn());
    }

    @Test
    public void toggleFailsWhileNoActivityIsAttachedAndWorksAgainOnReattach() {
        PluginRegistry plugins = dart.activity.getFlutterEngine().getPlugins();
        // Detaching leaves the plugin without an activity, so its toggle must fail rather than
        // touch a window.
        plugins.detachFromActivity();
        List<?> error = (List<?>) toggle(true);
        assertEquals("WakelockException", error.get(0));
        assertEquals("wakelock requires a foreground activity", error.get(1));
        // The failed toggle left the window flags as they were.
        assertFalse(keepScreenOn());

        // Reattaching to the same activity restores the toggle.
        plugins.attachToActivity(dart.activity);
        assertEquals(Collections.singletonList(null), toggle(true));
        assertTrue(keepScreenOn());
    }
}
