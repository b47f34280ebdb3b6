// Stand-in: shrunk name of OkHttp's Headers (pairs ma.f_2; e is newBuilder).
package wb;

import java.util.Collections;
import java.util.Iterator;

/**
 * Always empty here and newBuilder gives null, where OkHttp's Headers holds its name-value pairs
 * and gives a builder.
 */
public class k_2 {
    public int size() {
        return 0;
    }

    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    public Object e() {
        return null;
    }
}
