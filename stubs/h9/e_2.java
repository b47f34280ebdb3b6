// Stand-in: a merged listener class of a camera plugin (library internal).
package h9;

public class e_2 {
    public e_2(int kind, Object owner) {
    }
}
