// Stand-in: a kotlinx.coroutines collector wrapper (library internal).
package ea;

public class v_2 implements pb.h {
    public v_2(pb.h collector, int kind) {
    }
}
