// Stand-in: R8 name of a camera-pipe task (j0 = stop flag, a = run).
package u0;

public class e_2 {
    public boolean j0;

    public void a() {
    }
}
