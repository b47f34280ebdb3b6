// Stand-in: shrunk name of media3's Cue.
package g2;

import android.graphics.Bitmap;
import android.text.Layout;

public class b_2 {
    /**
     * Ignores every argument in this stub; media3's Cue stores them and requires exactly one of
     * text and bitmap.
     */
    public b_2(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees, int zIndex) {
    }
}
