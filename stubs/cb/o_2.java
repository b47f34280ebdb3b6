// Stand-in: shrunk name of kotlin's Ref.IntRef (X is element).
package cb;

public final class o_2 {
    public int X;
}
