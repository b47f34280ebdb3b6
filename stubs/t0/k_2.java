// Stand-in: R8 name of a camera-pipe stream entry (b = release).
package t0;

public class k_2 {
    public boolean c;
    public j0.StreamSpec g;
    public boolean j;
    public j0.w0_2 l;

    public void a() {
    }

    public void b() {
    }
}
