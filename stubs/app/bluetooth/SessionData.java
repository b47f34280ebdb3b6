// Stand-in: the Flutter BLE plugin's log level (library internal).
package app.bluetooth;

public enum SessionData {
    WARNING
}
