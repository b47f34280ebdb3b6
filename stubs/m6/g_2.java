// Stand-in: shrunk name of datatransport's SQLiteEventStore (a = getDb, f = inTransaction, Y = clock).
package m6;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

public class g_2 {
    public Clock Y;

    public SQLiteDatabase a() {
        return null;
    }

    /**
     * Returns an empty list without running function, unlike the store's inTransaction.
     */
    public Object f(Object function) {
        return Collections.emptyList();
    }
}
