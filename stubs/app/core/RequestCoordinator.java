// Stand-in: a library coordinator of primary/secondary requests (library internal).
package app.core;

import app.callbacks.CallbackListener;
import app.signal.SignalListener;

public class RequestCoordinator {
    public void submitPrimary(Object request, SignalListener listener) {
    }

    public void submitSecondary(Object request, CallbackListener listener) {
    }
}
