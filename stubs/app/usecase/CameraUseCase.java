// Stand-in: CameraX UseCase (its configs, config builder, bound camera and update notice).
package app.usecase;

import app.config.CameraHandle;
import app.config.UseCaseConfigBuilder;

public class CameraUseCase {
    public Object useCaseConfig;
    public Object currentConfig;
    public Object extendedConfig;
    public Object overrideConfig;

    public UseCaseConfigBuilder builderFor(Object config) {
        return null;
    }

    public CameraHandle camera() {
        return null;
    }

    /**
     * Always null, unlike CameraX's UseCase.mergeConfigs, which returns merged config.
     */
    public Object mergeConfigs(Object cameraInfo, Object extendedConfig, Object overrideConfig) {
        return null;
    }

    public void notifyUpdated() {
    }
}
