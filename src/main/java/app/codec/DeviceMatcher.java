package app.codec;

import android.os.Build;

import java.util.Locale;

public abstract class DeviceMatcher {
    /**
     * Compares the argument with manufacturer and brand, ignoring case. A null argument matches
     * neither.
     */
    public static boolean matchesManufacturerOrBrand(String serial) {
        return Build.MANUFACTURER.equalsIgnoreCase(serial) || Build.BRAND.equalsIgnoreCase(serial);
    }

    public static boolean isSpreadtrumDevice() {
        // SOC_MANUFACTURER exists only from API 31, so the version test must come first.
        if (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER)) {
            return true;
        }
        String unsanitizedKey = Build.HARDWARE;
        String softwareVersion = unsanitizedKey.toLowerCase(Locale.ROOT);
        // Otherwise the lowercased hardware name is tested with "ums"; Itel devices are also
        // tested with "sp".
        if (kb.m_2.g(softwareVersion, "ums", false)) {
            return true;
        }
        if (matchesManufacturerOrBrand("Itel")) {
            String cardText = Build.HARDWARE.toLowerCase(Locale.ROOT);
            return kb.m_2.g(cardText, "sp", false);
        }
        return false;
    }
}
