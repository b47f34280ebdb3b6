/*
 * Checks AssembleIslandState.canRunAction against hand-built state maps. can() starts from a state
 * that allows next, previous, complete and pause: colour 3 of 5, with currentDone 1 of
 * currentTotal 2 leaving one bead. Each call overrides a few keys to show which single flag blocks
 * or allows an action.
 */
package app.assemble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssembleIslandStateTest {
    private static final long NOW = 1_000L;

    /** Ready and connected, colour 3 of 5 with 1 of 2 beads left, previous allowed. */
    private static boolean can(String action, Object... more) {
        // A HashMap copy is used because Map.of is immutable and rejects null values, which the
        // deviceConnected and currentColorId cases put.
        Map<String, Object> values = new HashMap<>(Map.of("ready", true, "deviceConnected", true,
                "currentColorId", 3, "colorCount", 5, "currentTotal", 2, "currentDone", 1, "canPrevious", true));
        // more alternates key and value, so an odd-length list throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) values.put((String) more[i], more[i + 1]);
        // The final false means no request is pending.
        return new AssembleIslandState(values, null).canRunAction(NOW, action, false);
    }

    @Test
    public void canRunActionFollowsTheStateFlags() {
        assertTrue(can("next") && can("previous") && can("complete") && can("pause"));
        assertFalse(new AssembleIslandState(Map.of("ready", true), null).canRunAction(NOW, "pause", true)); // pending
        assertFalse(can("pause", "ready", false));
        assertFalse(can("open"));

        // undo and pause do not need the device; undo needs canUndo before undoUntil.
        assertTrue(can("undo", "canUndo", true, "undoUntil", NOW + 1, "deviceConnected", false));
        // undoUntil equal to NOW already counts as expired, so the deadline must be strictly
        // later.
        assertFalse(can("undo", "canUndo", true, "undoUntil", NOW));
        // A future deadline alone is not enough; canUndo must also be true.
        assertFalse(can("undo", "undoUntil", NOW + 1));
        assertTrue(can("pause", "deviceConnected", false));
        assertFalse(can("pause", "isComplete", true));

        // deviceConnected wins over smartBoardConnected, which decides only when it is absent.
        assertFalse(can("next", "deviceConnected", false, "smartBoardConnected", true));
        // A null deviceConnected counts as absent, so smartBoardConnected true decides.
        assertTrue(can("next", "deviceConnected", null, "smartBoardConnected", true));
        assertFalse(can("next", "reconnecting", true));
        // busy blocks retry even though an error is present.
        assertFalse(can("retry", "error", "x", "busy", true));

        // retry needs an error; an error or a complete scope blocks the rest.
        assertFalse(can("retry"));
        assertTrue(can("retry", "error", "x"));
        assertFalse(can("next", "error", "x"));
        assertFalse(can("next", "scopeComplete", true));
        assertFalse(can("next", "currentColorId", null));

        assertFalse(can("previous", "canPrevious", false));
        // currentDone 2 of currentTotal 2 leaves no bead, so complete is refused.
        assertFalse(can("complete", "currentDone", 2));
        assertFalse(can("next", "colorCount", 1));
    }
}
