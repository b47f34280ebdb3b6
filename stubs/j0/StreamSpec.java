// Stand-in: CameraX's StreamSpec (its shrunk name is not in the tree); a is the resolution.
package j0;

import android.util.Size;

public class StreamSpec {
    public Size a;
}
