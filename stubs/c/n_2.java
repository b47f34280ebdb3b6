// Stand-in: a merged initializer lambda (library internal).
package c;

public class n_2 {
    public n_2(int kind, Object target) {
    }
}
