// Stand-in: shrunk name of media3's TtmlNode (h its region id).
package m4;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class c_2 {
    public String h;

    /**
     * All four bodies are empty, so no cue text, styles or images are collected.
     */
    public void d(TreeSet<Object> out, boolean descendsPNode) {
    }

    public void g(long timeUs, String regionId, List<Object> regionImageOutputs) {
    }

    public void i(long timeUs, boolean descendsPNode, String regionId, TreeMap<Object, Object> regionOutputs) {
    }

    public void h(long timeUs, Map<?, ?> globalStyles, Map<?, ?> regionMap, String regionId,
            TreeMap<Object, Object> regionOutputs) {
    }
}
