// Stand-in: shrunk name of androidx.lifecycle LiveData; i = removeObserver.
package androidx.lifecycle;

public class b0_2 {
    public void i(c0_2 observer) {
    }
}
