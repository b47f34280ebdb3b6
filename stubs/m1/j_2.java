// Stand-in: androidx.core FontsContractCompat.FontInfo (a = uri, f = result code).
package m1;

import android.net.Uri;

public class j_2 {
    public Uri a;
    public int f;
}
