/*
 * Checks device identity from android.os.Build fields; the Spreadtrum test uses SOC_MANUFACTURER
 * on API 31+ and string checks on the lower-cased hardware name.
 */
package app.codec;

import android.os.Build;

import java.util.Locale;

public abstract class DeviceMatcher {
    public static boolean matchesManufacturerOrBrand(String name) {
        return Build.MANUFACTURER.equalsIgnoreCase(name) || Build.BRAND.equalsIgnoreCase(name);
    }

    public static boolean isSpreadtrumDevice() {
        if (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER)) {
            return true;
        }
        String lowerHardware = Build.HARDWARE.toLowerCase(Locale.ROOT);
        // This step is reached below API 31 or when the SoC vendor differs; Locale.ROOT keeps the
        // lower-casing independent of the device language.
        if (kb.m_2.g(lowerHardware, "ums", false)) {
            return true;
        }
        if (matchesManufacturerOrBrand("Itel")) {
            return kb.m_2.g(Build.HARDWARE.toLowerCase(Locale.ROOT), "sp", false);
        }
        return false;
    }
}
