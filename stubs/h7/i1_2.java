// Stand-in: another shrunk name of the androidx.core permission helpers (app.codec.i1_2).
package h7;

public final class i1_2 extends app.codec.i1_2 {
}
