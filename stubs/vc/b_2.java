// Stand-in: a plugin class (R8 name vc.b_2) whose static Uri i0 is read only to initialise it.
package vc;

import android.net.Uri;

public final class b_2 {
    public static Uri i0;
}
