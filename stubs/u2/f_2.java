// Stand-in: R8 name of a countdown (remaining count l under lock a; a() on reaching 0).
package u2;

public class f_2 {
    public final Object a = new Object();
    public long l;
    public boolean m;
    public Throwable n;

    public void a() {
    }
}
