// Stand-in: shrunk name of media3's CeaUtil (f = consume, g = consumeCcData).
package j3;

public final class b_2 {
    /**
     * Both bodies are empty; media3's CeaUtil parses the data and writes caption samples to the
     * outputs.
     */
    public static void f(long time, h2.s_2 data, Object[] outputs) {
    }

    public static void g(long time, h2.s_2 data, Object[] outputs) {
    }
}
