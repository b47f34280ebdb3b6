/*
 * Checks SessionStateParser.parseSessionState on the map Dart sends. Listed keys are kept and
 * unknown ones dropped, a long message is cut, a value of the wrong type becomes null, and
 * upcomingColors is filtered. A blank session id, a missing workId or input that is not a map
 * gives null.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.assemble.AssembleIslandState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SessionStateParserTest {
    @Test
    public void keepsTheListedKeysAndShortensUpcomingColors() {
        Map<String, Object> input = new HashMap<>();
        input.put("sessionId", "s1");
        input.put("workId", 7);
        input.put("colorCode", "A1");
        input.put("message", "x".repeat(250));
        input.put("deviceLabel", new Object());
        input.put("unknown", "dropped");
        input.put("upcomingColors", Arrays.asList(
                Map.of("code", "B2", "hex", "#112233"), "not a map", Map.of("code", "C3"), Map.of("code", "D4")));

        AssembleIslandState state = SessionStateParser.parseSessionState(input);

        assertEquals("A1", state.getString("colorCode"));
        // 250 characters go in and 200 come out.
        assertEquals(200, state.getString("message").length());
        // A value of the wrong type is stored as null rather than rejecting the whole state.
        assertNull(state.values.get("deviceLabel"));
        assertEquals(false, state.values.containsKey("unknown"));
        List<?> upcoming = (List<?>) state.values.get("upcomingColors");
        // Of the four entries only the map with both code and hex is left; the string and the maps
        // that have only a code are gone.
        assertEquals(Arrays.asList(Map.of("code", "B2", "hex", "#112233")), upcoming);
    }

    @Test
    public void refusesABlankSessionOrAMissingWorkId() {
        // An id of only whitespace counts as blank.
        assertNull(SessionStateParser.parseSessionState(Map.of("sessionId", "  ", "workId", 1)));
        assertNull(SessionStateParser.parseSessionState(Map.of("sessionId", "s1")));
        // Input that is not a map is refused as well.
        assertNull(SessionStateParser.parseSessionState("s1"));
    }
}
