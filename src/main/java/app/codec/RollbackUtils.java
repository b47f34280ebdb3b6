/*
 * Calls d() on each element of the list in order. If one throws j0.v0_2, it calls b() on the
 * earlier elements in reverse order and rethrows the exception.
 */
package app.codec;

import java.util.List;

public abstract class RollbackUtils {
    public static final void runAllOrRollback(List rollbackable) throws j0.v0_2 {
        // The do-while reads index 0 before checking the size, so an empty list has to be excluded
        // first.
        if (!rollbackable.isEmpty()) {
            int i = 0;
            try {
                do {
                    ((j0.w0_2) rollbackable.get(i)).d();
                    i++;
                } while (i < rollbackable.size());
            } catch (j0.v0_2 e) {
                // undo every element handled before the failing one
                for (i--; i >= 0; i--) {
                    ((j0.w0_2) rollbackable.get(i)).b();
                }
                throw e;
            }
        }
    }
}
