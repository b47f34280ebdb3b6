// Stand-in: camera-pipe frame metadata snapshot (capture result values by key).
package app.signal;

import java.util.HashMap;
import java.util.Map;

public class ResultSnapshot {
    public final Map<Object, Object> values = new HashMap<>();
}
