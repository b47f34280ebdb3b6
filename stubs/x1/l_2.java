// Stand-in: emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader (c = retrieveFontInfo, b = cleanUp).
package x1;

import android.content.Context;

public class l_2 {
    public Context X;
    public u2.v_2 Z;
    public final Object h0 = new Object();
    public app.internal.f3_2 l0;

    public m1.j_2 c() {
        return null;
    }

    public void b() {
    }
}
