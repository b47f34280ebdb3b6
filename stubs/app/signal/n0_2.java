// Stand-in: a CameraX camera-pipe component built from the pipe's parts.
package app.signal;

import java.util.Map;

public class n0_2 {
    public n0_2(d1_2 edge, z.m_2 manager, boolean mirrorXAxis, Map<?, ?> map, Map<?, ?> map2,
            app.camera.l0_2 handler, w.l1_2 processor, boolean supported) {
    }
}
