// Stand-in: androidx.core TypefaceCompatUtil (d = mmap of a font Uri).
package app.codec;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class cb_2 {
    private cb_2() {
    }

    public static MappedByteBuffer d(Context context, Uri uri) {
        return null;
    }
}
