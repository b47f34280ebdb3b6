/*
 * Static wrappers that create an AudioFocusRequest builder and set PHY and legacy-mode options on
 * a BLE ScanSettings builder.
 */
package app.bluetooth;

import android.bluetooth.le.ScanSettings;
import android.media.AudioFocusRequest;

public abstract class BluetoothScanUtils {

    public static AudioFocusRequest.Builder newAudioFocusBuilder(final int focusGainTransient) {
        return new AudioFocusRequest.Builder(focusGainTransient);
    }

    public static void setScanPhy(final ScanSettings.Builder builder) {
        // Scans on every PHY the device supports.
        builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
    }

    public static void setScanLegacy(final ScanSettings.Builder builder, final boolean legacy) {
        builder.setLegacy(legacy);
    }

}
