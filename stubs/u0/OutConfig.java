// Stand-in: CameraX's OutConfig (its shrunk name is not in the tree): c format, d crop rect, f
// rotation, g mirroring.
package u0;

import android.graphics.Rect;

public class OutConfig {
    public int c;
    public Rect d;
    public int f;
    public boolean g;
}
