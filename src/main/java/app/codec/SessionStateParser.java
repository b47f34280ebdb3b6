/*
 * Turns an untyped map into an AssembleIslandState and returns null when the session fields fail
 * validation. A fixed list of keys is copied over, with strings cut to 200 chars and values other
 * than numbers and booleans set to null. At most two upcoming colors are added, each reduced to a
 * short code and hex string.
 */
package app.codec;

import app.assemble.AssembleIslandState;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class SessionStateParser {
    /**
     * Returns null unless obj is a Map whose sessionId is a String of at most 160 chars that
     * is not blank, and whose workId is a Number.
     */
    public static final AssembleIslandState parseSessionState(Object obj) {
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map != null) {
            Object sessionIdValue = map.get("sessionId");
            String sessionId = sessionIdValue instanceof String ? (String) sessionIdValue : null;
            // A whitespace-only sessionId counts as blank. The length limit counts UTF-16 chars,
            // and workId may be any Number, including a Double.
            if (sessionId != null && !StringsKt.isBlank(sessionId) && sessionId.length() <= 160 && (map.get("workId") instanceof Number)) {
                Set keys = SetsKt.setOf(new String[]{"sessionId", "workId", "currentColorId", "scopeVersion", "scopeLabel", "colorCode", "colorHex", "currentDone", "currentTotal", "done", "total", "isPaused", "isComplete", "smartBoardConnected", "deviceConnected", "deviceLabel", "blockedReason", "ready", "reconnecting", "busy", "canPrevious", "colorIndex", "colorCount", "scopeComplete", "canUndo", "undoUntil", "undoCode", "error", "message", "dark", "primary", "elapsedMilliseconds"});
                Map state = new LinkedHashMap();
                for (Object key : keys) {
                    // Every listed key gets an entry, so keys absent from the input still appear
                    // in the result with a null value.
                    state.put(key, map.get(key));
                }
                // strings are shortened, values other than numbers and booleans are dropped
                for (Map.Entry entry : (Set<Map.Entry>) state.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        state.put(entry.getKey(), StringsKt.take((String) entry.getValue(), 200));
                    } else if (!(entry.getValue() instanceof Number) && !(entry.getValue() instanceof Boolean) && entry.getValue() != null) {
                        state.put(entry.getKey(), null);
                    }
                }
                Object upcomingValue = map.get("upcomingColors");
                List list = upcomingValue instanceof List ? (List) upcomingValue : null;
                List upcoming = null;
                if (list != null) {
                    // Only the first two elements are examined, and non-map elements among them
                    // are skipped, so the result holds zero to two colors.
                    Iterable firstTwo = CollectionsKt.take(list, 2);
                    ArrayList colors = new ArrayList();
                    for (Object element : firstTwo) {
                        Map color = element instanceof Map ? (Map) element : null;
                        Map cleaned = null;
                        if (color != null) {
                            Object codeValue = color.get("code");
                            String code = codeValue instanceof String ? (String) codeValue : null;
                            // A missing or non-string code becomes an empty string, so the color
                            // is still kept.
                            if (code == null) {
                                code = "";
                            }
                            ma.f_2 codeEntry = new ma.f_2("code", StringsKt.take(code, 32));
                            Object hexValue = color.get("hex");
                            String hex = hexValue instanceof String ? (String) hexValue : null;
                            if (hex == null) {
                                hex = "";
                            }
                            // The code is cut to 32 chars and the hex to 9. For example,
                            // "#1a2b3c4d5e" is cut to "#1a2b3c4d".
                            cleaned = na.u_2.c(new ma.f_2[]{codeEntry, new ma.f_2("hex", StringsKt.take(hex, 9))});
                        }
                        if (cleaned != null) {
                            colors.add(cleaned);
                        }
                    }
                    upcoming = colors;
                }
                // upcomingColors is not in the copied key list, so it is added last, after the
                // filtering loop, and is never cut to 200 chars or set to null.
                state.put("upcomingColors", upcoming == null ? na.r_2.X : upcoming);
                return new AssembleIslandState(state, null);
            }
        }
        return null;
    }
}
