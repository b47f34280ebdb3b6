// Stand-in: shrunk name of kotlin's Ref.FloatRef (X is element).
package cb;

public final class n_2 {
    public float X;
}
