// Stand-in: shrunk name of Flutter's EventChannel.StreamHandler; j(sink) is onListen.
package w9;

public interface h {
    void j(g_2 sink);

    void onCancel();
}
