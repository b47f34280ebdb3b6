// Stand-in: datatransport's DefaultScheduler.
package k6;

import java.util.concurrent.Executor;

public class a_2 {
    /**
     * Empty body: this stub drops all five arguments, while datatransport's DefaultScheduler keeps
     * them.
     */
    public a_2(Executor executor, g6.e_2 backends, l6.c_2 workScheduler, m6.g_2 eventStore, m6.g_2 guard) {
    }
}
