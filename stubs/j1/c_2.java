// Stand-in: androidx.core TypefaceCompat (a = its TypefaceCompatBaseImpl).
package j1;

import app.codec.bb_2;

public final class c_2 {
    public static final bb_2 a = new bb_2();

    private c_2() {
    }
}
