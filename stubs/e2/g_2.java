// Stand-in: shrunk name of media3's C; a is UUID_NIL.
package e2;

import java.util.UUID;

public final class g_2 {
    public static final UUID a = new UUID(0L, 0L);
}
