/*
 * Computes the two values CameraGraphHolder exposes through its j_2 fields. Id 0 returns the
 * holder's camera graph. Any other id builds a map from each w0_2 to the k1_2 state that its z_2
 * key has in the graph.
 */
package camera.graph;

import app.camera.l0_2;

import j0.w0_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import na.u_2;

import w.a0_2;
import w.k1_2;
import w.z_2;

public final class LazyProvider implements bb.a_2 {
    public final int id;
    public final CameraGraphHolder holder;

    public LazyProvider(CameraGraphHolder cameraGraphHolder, int id) {
        this.id = id;
        this.holder = cameraGraphHolder;
    }

    @Override
    public final Object b() {
        switch (this.id) {
            case 0:
                return (a0.b_2) this.holder.cameraGraphProvider.get();
            default:
                CameraGraphHolder cameraGraphHolder = this.holder;
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                DeferredValue mappingProvider = cameraGraphHolder.mappingProvider;
                Iterator it = ((Map) mappingProvider.get()).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    z_2 key = (z_2) entry.getKey();
                    w0_2 value = (w0_2) entry.getValue();
                    // getCameraGraph is called on every pass, and key.getClass throws
                    // NullPointerException for a null key before the lookup.
                    l0_2 graphState = cameraGraphHolder.getCameraGraph().Z;
                    graphState.getClass();
                    key.getClass();
                    a0_2 mapped = (a0_2) graphState.Y.get(key);
                    if (mapped != null) {
                        int mappedValue = mapped.a;
                        // Keys missing from Y are left out. If two z_2 keys map to the same w0_2,
                        // the later entry's state overwrites the earlier one in place.
                        linkedHashMap.put(value, new k1_2(mappedValue));
                    }
                }
                return u_2.f(linkedHashMap);
        }
    }
}
