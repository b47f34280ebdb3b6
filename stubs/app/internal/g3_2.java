// Stand-in: emoji2 MetadataListReader (a = read).
package app.internal;

import java.nio.MappedByteBuffer;

public final class g3_2 {
    private g3_2() {
    }

    public static Object a(MappedByteBuffer buffer) {
        return null;
    }
}
