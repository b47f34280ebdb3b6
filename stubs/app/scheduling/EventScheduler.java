// Stand-in: datatransport's DefaultScheduler (library internal).
package app.scheduling;

import android.os.Handler;

import app.backends.DeliveryBackend;

import java.util.Map;
import java.util.logging.Logger;

public class EventScheduler {
    public static Logger logger;
    public Map<String, DeliveryBackend> backendRegistry;
    public Handler workQueue;
}
