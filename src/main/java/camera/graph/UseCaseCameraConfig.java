/*
 * Bundles a camera graph factory, a state adapter, a session config adapter and a lazy creation
 * result into a value whose equality rests on the two adapters only. equals and hashCode agree
 * because both read the same two fields. toString prints all four fields plus a fixed
 * sessionProcessor=null.
 */
package camera.graph;

import bb.l_2;

import app.camera3.a0_2;
import app.camera3.h0_2;

public final class UseCaseCameraConfig {
    public final l_2 cameraGraphFactory;
    public final a0_2 graphStateToCameraStateAdapter;
    public final h0_2 sessionConfigAdapter;
    public final ma.c_2 lazyCreationResult;

    public UseCaseCameraConfig(l_2 cameraGraphFactory, a0_2 graphStateToCameraStateAdapter, h0_2 sessionConfigAdapter, ma.c_2 lazyCreationResult) {
        // Only the factory is checked here: getClass throws NullPointerException for a null
        // factory, while the other three arguments are stored as given.
        cameraGraphFactory.getClass();
        this.cameraGraphFactory = cameraGraphFactory;
        this.graphStateToCameraStateAdapter = graphStateToCameraStateAdapter;
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.lazyCreationResult = lazyCreationResult;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this == obj) {
            return true;
        }
        Class cls = null;
        if (obj != null) {
            cls = obj.getClass();
        }
        // Compares exact classes, so null or any other type returns false before the cast.
        if (!UseCaseCameraConfig.class.equals(cls)) {
            return false;
        }
        obj.getClass();
        UseCaseCameraConfig other = (UseCaseCameraConfig) obj;
        if (this.sessionConfigAdapter.equals(other.sessionConfigAdapter)
                && this.graphStateToCameraStateAdapter.equals(other.graphStateToCameraStateAdapter)) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both adapters must be non-null here and in equals, since neither method checks them. For
        // adapter hash codes 2 and 3 this yields (2 * 31 + 3) * 31 = 2015.
        int iHashCode = this.sessionConfigAdapter.hashCode() * 31;
        return (this.graphStateToCameraStateAdapter.hashCode() + iHashCode) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("UseCaseCameraConfig(cameraGraphFactory=");
        sb2.append(this.cameraGraphFactory);
        sb2.append(", graphStateToCameraStateAdapter=");
        sb2.append(this.graphStateToCameraStateAdapter);
        sb2.append(", sessionConfigAdapter=");
        sb2.append(this.sessionConfigAdapter);
        sb2.append(", sessionProcessor=null, lazyCreationResult=");
        sb2.append(this.lazyCreationResult);
        sb2.append(")");
        return sb2.toString();
    }
}
