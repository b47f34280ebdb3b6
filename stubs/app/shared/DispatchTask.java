// Stand-in: datatransport's scheduler task posted to the work queue (library internal).
package app.shared;

public class DispatchTask implements Runnable {
    public DispatchTask(int kind, Object first, Object second, Object third) {
    }

    @Override
    public void run() {
    }
}
