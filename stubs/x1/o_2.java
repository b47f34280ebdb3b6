// Stand-in: emoji2 MetadataRepo.
package x1;

import android.graphics.Typeface;

public class o_2 {
    public o_2(Typeface typeface, Object metadataList) {
    }

    public void a(Object result) {
    }

    public void l(Exception e) {
    }
}
