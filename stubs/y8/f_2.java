// Stand-in: flutter_secure_storage's FlutterSecureStorage (b context, c preferences, d cipher, e
// cipher factory; s migrates the entries, y and e are its static helpers).
package y8;

import android.content.Context;
import android.content.SharedPreferences;

import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFactory;
import com.it_nomads.fluttersecurestorage.ciphers.g_2;

import java.util.Map;

public class f_2 {
    public Context b;
    public SharedPreferences c;
    public g_2 d;
    public StorageCipherFactory e;

    public void s(SharedPreferences source, SharedPreferences target, g_2 cipher) {
    }

    public static void y(x2.o_2 state) {
    }

    public static void e(Map<?, ?> entries, SharedPreferences target, g_2 cipher) {
    }
}
