// Stand-in: shrunk name of kotlin's Pair (X first, Y second). kotlin.Pair is final, so the other
// names of a pair extend this class; equality is by value, whatever the subclass.
package ma;

import java.util.Objects;

public class f_2 {
    public final Object X;
    public final Object Y;

    public f_2(Object first, Object second) {
        X = first;
        Y = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof f_2 && Objects.equals(X, ((f_2) other).X) && Objects.equals(Y, ((f_2) other).Y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(X, Y);
    }

    @Override
    public String toString() {
        return "(" + X + ", " + Y + ")";
    }
}
