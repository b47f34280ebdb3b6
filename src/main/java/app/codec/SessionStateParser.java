package app.codec;

import app.assemble.AssembleIslandState;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SessionStateParser {
    /**
     * Returns null unless obj is a Map whose sessionId is a String of at most 160 chars that
     * passes kb.e_2.n, and whose workId is a Number.
     */
    public static final AssembleIslandState parseSessionState(Object obj) {
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map != null) {
            Object obj2 = map.get("sessionId");
            String str = obj2 instanceof String ? (String) obj2 : null;
            if (str != null && !kb.e_2.n(str) && str.length() <= 160 && (map.get("workId") instanceof Number)) {
                Set of = na.h.o(new String[]{"sessionId", "workId", "currentColorId", "scopeVersion", "scopeLabel", "colorCode", "colorHex", "currentDone", "currentTotal", "done", "total", "isPaused", "isComplete", "smartBoardConnected", "deviceConnected", "deviceLabel", "blockedReason", "ready", "reconnecting", "busy", "canPrevious", "colorIndex", "colorCount", "scopeComplete", "canUndo", "undoUntil", "undoCode", "error", "message", "dark", "primary", "elapsedMilliseconds"});
                Map linkedHashMap = new LinkedHashMap();
                // Every listed key is copied, so keys missing from the input still appear in the
                // result with a null value.
                for (Object obj3 : of) {
                    linkedHashMap.put(obj3, map.get(obj3));
                }
                // strings are shortened, values other than numbers and booleans are dropped
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        linkedHashMap.put(entry.getKey(), kb.e_2.t((String) entry.getValue(), 200));
                    } else if (!(entry.getValue() instanceof Number) && !(entry.getValue() instanceof Boolean) && entry.getValue() != null) {
                        linkedHashMap.put(entry.getKey(), null);
                    }
                }
                Object obj4 = map.get("upcomingColors");
                List list = obj4 instanceof List ? (List) obj4 : null;
                List arrayList = null;
                if (list != null) {
                    // Elements that are not Maps are dropped. A missing or non-String code or hex
                    // becomes "".
                    Iterable take = na.j_2.A(2, list);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object element : take) {
                        Map mapOf = element instanceof Map ? (Map) element : null;
                        Map mapOf2 = null;
                        if (mapOf != null) {
                            Object obj5 = mapOf.get("code");
                            String str2 = obj5 instanceof String ? (String) obj5 : null;
                            if (str2 == null) {
                                str2 = "";
                            }
                            // code is limited to 32 and hex to 9, compared with 200 for the
                            // top-level strings.
                            ma.f_2 codeEntry = new ma.f_2("code", kb.e_2.t(str2, 32));
                            Object obj6 = mapOf.get("hex");
                            String str3 = obj6 instanceof String ? (String) obj6 : null;
                            if (str3 == null) {
                                str3 = "";
                            }
                            mapOf2 = na.u_2.c(new ma.f_2[]{codeEntry, new ma.f_2("hex", kb.e_2.t(str3, 9))});
                        }
                        if (mapOf2 != null) {
                            arrayList2.add(mapOf2);
                        }
                    }
                    arrayList = arrayList2;
                }
                // upcomingColors is added after the filtering loop because that loop would have
                // set a List value to null. The key is always present, falling back to na.r_2.X
                // when the input has no List.
                linkedHashMap.put("upcomingColors", arrayList == null ? na.r_2.X : arrayList);
                return new AssembleIslandState(linkedHashMap, null);
            }
        }
        return null;
    }
}
