// Stand-in: shrunk name of the callback (kind 4, the helper, the output) that PlatformHelper
// hands to a CameraX future; no job reaches it.
package t;

public class j_2 {
    public j_2(int kind, Object first, Object second) {
    }
}
