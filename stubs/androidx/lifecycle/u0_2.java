// Stand-in: a shrunk dagger Provider (get()).
package androidx.lifecycle;

public class u0_2 {
    public Object get() {
        return null;
    }
}
