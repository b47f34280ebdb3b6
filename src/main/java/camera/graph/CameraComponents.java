/*
 * Builds a fixed set of twelve e9.b_2 providers for one component, ids 0 to 11. Each provider
 * comes from e9.a_2.a applied to a c1_2 that receives the config provider, the parent component,
 * this instance and its id. The providers and the stored UseCaseCameraConfig are public final
 * fields that other code reads directly, and none of them changes after the constructor returns.
 */
package camera.graph;

import l2.c1_2;

public final class CameraComponents {
    // Each provider is named after the id handed to its c1_2.
    public final e9.b_2 provider1;
    public final e9.b_2 provider2;
    public final e9.b_2 provider7;
    public final e9.b_2 provider8;
    public final e9.b_2 provider6;
    public final e9.b_2 provider9;
    public final e9.b_2 provider5;
    public final e9.b_2 provider11;
    public final e9.b_2 provider10;
    public final e9.b_2 provider4;
    public final e9.b_2 provider3;
    public final e9.b_2 provider0;
    public final UseCaseCameraConfig useCaseCameraConfig;

    public CameraComponents(ConfigProvider configProvider, ParentComponent parentComponent, UseCaseCameraConfig useCaseCameraConfig) {
        // Assigned before any c1_2 is created, so a c1_2 that reads it through the passed this
        // finds it already set.
        this.useCaseCameraConfig = useCaseCameraConfig;
        // this is handed out before construction ends, so a c1_2 that reads a provider field while
        // being created finds every field assigned below its own line still null; the order 1, 2,
        // 7, 8, 6, 9, 5, 11, 10, 4, 3, 0 therefore matters if they read each other.
        this.provider1 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 1));
        this.provider2 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 2));
        this.provider7 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 7));
        this.provider8 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 8));
        this.provider6 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 6));
        this.provider9 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 9));
        this.provider5 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 5));
        this.provider11 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 11));
        this.provider10 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 10));
        this.provider4 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 4));
        this.provider3 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 3));
        this.provider0 = e9.a_2.a(new c1_2(configProvider, parentComponent, this, 0));
    }
}
