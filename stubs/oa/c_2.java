// Stand-in: shrunk name of kotlin's ListBuilder (final in kotlin-stdlib, so a plain growable list).
package oa;

import java.util.ArrayList;

public class c_2 extends ArrayList {
    public c_2(int initialCapacity) {
        super(initialCapacity);
    }
}
