// Stand-in: flutter_secure_storage's StorageCipherFactory (its shrunk name is not in the tree); d gives
// the cipher for an initialised Cipher.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import javax.crypto.Cipher;

public class StorageCipherFactory {
    public g_2 d(Context context, Cipher cipher) {
        return null;
    }
}
