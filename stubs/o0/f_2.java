// Stand-in: CameraX's future-callback listener (a Runnable added to a future).
package o0;

public class f_2 implements Runnable {
    public f_2(int kind, Object future, Object callback) {
    }

    @Override
    public void run() {
    }
}
