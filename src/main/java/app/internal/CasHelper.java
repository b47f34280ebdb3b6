package app.internal;

import sun.misc.Unsafe;

public abstract class CasHelper {
    public static boolean casObject(Unsafe unsafe, FieldHolder fieldHolder, long offset, Object expected, Object update) {
        // Retries while the field holds expected, and returns false once it holds another value.
        while (!unsafe.compareAndSwapObject(fieldHolder, offset, expected, update)) {
            if (unsafe.getObject(fieldHolder, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
