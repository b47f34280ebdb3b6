// Stand-in: shrunk name of Flutter's KeyEventChannel.EventResponseHandler; e is onFrameworkResponse.
package c2;

public interface g_2 {
    void e(boolean handled);
}
