// Stand-in: R8 name of a camera-pipe task (n0 = stop flag, a = run).
package t0;

public class c_2 {
    public boolean n0;

    public void a() {
    }
}
