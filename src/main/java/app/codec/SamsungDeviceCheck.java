/*
 * True only on Samsung-made or Samsung-branded devices whose Build.DEVICE passes kb.m_2.d with
 * "m55xq".
 */
package app.codec;

import android.os.Build;

public abstract class SamsungDeviceCheck {
    public static boolean isSamsungM55xq() {
        return Build.MANUFACTURER.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung") ? kb.m_2.d(Build.DEVICE, "m55xq") : false;
    }
}
