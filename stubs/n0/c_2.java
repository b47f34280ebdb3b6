// Stand-in: a CameraX executor.
package n0;

import java.util.concurrent.Executor;

public interface c_2 extends Executor {
}
