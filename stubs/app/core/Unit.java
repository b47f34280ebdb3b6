// Stand-in: a name under which the code returns kotlin's Unit; INSTANCE is the shrunk ma.m_2.a.
package app.core;

public final class Unit {
    public static final ma.m_2 INSTANCE = ma.m_2.a;

    private Unit() {
    }
}
