// Stand-in: shrunk name of media3's TrackGroupArray (a length, a(i) get).
package b3;

public class t1_2 {
    public final int a;
    private final e2.u0_2[] groups;

    public t1_2(e2.u0_2... groups) {
        this.groups = groups;
        a = groups.length;
    }

    public e2.u0_2 a(int index) {
        return groups[index];
    }
}
