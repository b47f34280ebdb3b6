// Stand-in: shrunk name of kotlin's Unit; a is its one instance.
package ma;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
