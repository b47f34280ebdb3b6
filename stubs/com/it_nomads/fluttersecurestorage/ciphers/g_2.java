// Stand-in: shrunk name of flutter_secure_storage's StorageCipher.
package com.it_nomads.fluttersecurestorage.ciphers;

public interface g_2 {
}
