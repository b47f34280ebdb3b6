// Stand-in: shrunk name of profileinstaller's DiagnosticsCallback (M diagnostic, N result).
package r;

public interface m_2 {
    void M();

    void N(int code, Object data);
}
