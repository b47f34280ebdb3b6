/*
 * Holds a camera graph and a map from w0_2 keys to k1_2 states. Each is obtained through a j_2
 * around a LazyProvider that calls back into this holder. toCameraStateSet turns a list of keys
 * into their matching states. Building that map goes through getCameraGraph, so it depends on the
 * graph provider as well as the mapping provider.
 */
package camera.graph;

import j0.w0_2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import ma.j_2;

import app.camera3.a0_2;
import app.camera3.m_2;

import w.k1_2;

public final class CameraGraphHolder {
    public final DeferredValue cameraGraphProvider;
    public final m_2 manager;
    public final a0_2 graphStateToCameraStateAdapter;
    public final DeferredValue mappingProvider;
    public final j_2 lazyCameraGraph;
    public final j_2 lazyCameraStateMap;

    public CameraGraphHolder(DeferredValue deferredValue, m_2 manager, a0_2 graphStateToCameraStateAdapter, DeferredValue deferredValue2) {
        this.cameraGraphProvider = deferredValue;
        this.manager = manager;
        this.graphStateToCameraStateAdapter = graphStateToCameraStateAdapter;
        this.mappingProvider = deferredValue2;
        // Both LazyProviders receive this while the constructor runs, and their code reads only
        // the fields assigned above.
        this.lazyCameraGraph = new j_2(new LazyProvider(this, 0));
        this.lazyCameraStateMap = new j_2(new LazyProvider(this, 1));
    }

    public final a0.b_2 getCameraGraph() {
        Object value = this.lazyCameraGraph.getValue();
        // getClass on a null graph throws NullPointerException, so callers never get null back.
        value.getClass();
        return (a0.b_2) value;
    }

    /**
     * Keys with no state in the map are skipped. The LinkedHashSet keeps first-seen order and
     * drops states that are equal under k1_2.equals, and an empty list gives an empty set.
     */
    public final LinkedHashSet toCameraStateSet(List list) {
        k1_2 copy;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            w0_2 key = (w0_2) it.next();
            Object value = this.lazyCameraStateMap.getValue();
            k1_2 state = (k1_2) ((Map) value).get(key);
            if (state != null) {
                int stateValue = state.a;
                copy = new k1_2(stateValue);
            } else {
                copy = null;
            }
            if (copy != null) {
                linkedHashSet.add(copy);
            }
        }
        return linkedHashSet;
    }
}
