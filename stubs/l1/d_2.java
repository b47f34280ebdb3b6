// Stand-in: R8 name of a class with a static int a (read around trace sections).
package l1;

public final class d_2 {
    public static int a;

    private d_2() {
    }
}
