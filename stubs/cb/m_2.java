// Stand-in: shrunk name of kotlin's Ref.BooleanRef; X is element.
package cb;

public final class m_2 {
    public boolean X;
}
