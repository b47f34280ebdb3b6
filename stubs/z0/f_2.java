// Stand-in: R8 name of a keyed registry (b = entries under lock a; k = release one).
package z0;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public final Object a = new Object();
    public final Map<Object, Object> b = new HashMap<>();

    public void k(b_2 entry) {
    }
}
