// Stand-in: shrunk name of media3's ListenerSet.Event; a(listener) is invoke(listener).
package i2;

public interface u_2 {
    void a(Object listener);
}
