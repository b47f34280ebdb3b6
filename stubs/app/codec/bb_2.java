// Stand-in: androidx.core TypefaceCompatBaseImpl (b = createFromFontInfo).
package app.codec;

import android.content.Context;
import android.graphics.Typeface;

public class bb_2 {
    /**
     * Always null in this stub; androidx.core builds a typeface from the best-matching font.
     */
    public Typeface b(Context context, m1.j_2[] fonts, int style) {
        return null;
    }
}
