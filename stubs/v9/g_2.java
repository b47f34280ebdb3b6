// Stand-in: shrunk name of Flutter's PlatformChannel.DeviceOrientation.
package v9;

public enum g_2 {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
}
