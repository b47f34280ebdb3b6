// Stand-in: shrunk name of CameraX's OutputConfig.
package j0;

import java.util.List;

public class l_2 {
    /**
     * Keeps none of its arguments, unlike CameraX's OutputConfig, which holds them.
     */
    public l_2(w0_2 surface, List<?> sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, d0.d0_2 dynamicRange) {
    }
}
