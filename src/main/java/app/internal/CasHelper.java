package app.internal;

import sun.misc.Unsafe;

public abstract class CasHelper {
    public static boolean casObject(Unsafe unsafe, FieldHolder fieldHolder, long offset, Object obj, Object obj2) {
        // Retries while the field still holds obj, and returns false once it holds another value.
        while (!unsafe.compareAndSwapObject(fieldHolder, offset, obj, obj2)) {
            if (unsafe.getObject(fieldHolder, offset) != obj) {
                return false;
            }
        }
        return true;
    }
}
