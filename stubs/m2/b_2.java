// Stand-in: shrunk name of a merged media3/datatransport function class; the int selects its kind.
package m2;

public class b_2 {
    public b_2(int kind) {
    }

    public static void b() {
    }
}
