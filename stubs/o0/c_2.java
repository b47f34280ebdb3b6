// Stand-in: shrunk name of CameraX's FutureCallback (a onSuccess, F onFailure).
package o0;

public interface c_2 {
    void a(Object result);

    void F(Throwable t);
}
