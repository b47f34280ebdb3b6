// Stand-in: the Flutter BLE plugin's main class (library internal).
package app.bluetooth;

public class BluetoothPlugin {
    public io.flutter.plugin.common.MethodChannel methodChannel;

    public void log(SessionData level, String message) {
    }
}
