// Stand-in: shrunk name of androidx.security's EncryptedSharedPreferences.
package z8;

import android.content.SharedPreferences;

public interface f_2 extends SharedPreferences {
}
