// Stand-in: a coroutine waiter completed when its signal arrives.
package app.signal;

import app.job.Completion;

public class SignalWaiter {
    public Completion completion;
}
