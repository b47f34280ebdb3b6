/*
 * Yields one of two values taken from the same UseCaseCameraConfig, chosen by id. Id 0 passes
 * field a of the lazy creation result to the camera graph factory, and any other id returns field
 * b of that result.
 */
package camera.graph;

public final class DeferredValue implements la.a_2 {
    public final int id;
    public final UseCaseCameraConfig config;

    public DeferredValue(UseCaseCameraConfig useCaseCameraConfig, int id) {
        this.id = id;
        this.config = useCaseCameraConfig;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                UseCaseCameraConfig useCaseCameraConfig = this.config;
                return (a0.b_2) useCaseCameraConfig.cameraGraphFactory.a(((t.g_2) useCaseCameraConfig.lazyCreationResult.getValue()).a);
            default:
                return ((t.g_2) this.config.lazyCreationResult.getValue()).b;
        }
    }
}
