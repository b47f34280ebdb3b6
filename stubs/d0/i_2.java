// Stand-in: CameraX's out-config spec (size, crop rect, camera, rotation, mirroring).
package d0;

import android.graphics.Rect;
import android.util.Size;

public class i_2 {
    public i_2(Size size, Rect cropRect, j0.e0_2 camera, int rotation, boolean mirroring) {
    }
}
