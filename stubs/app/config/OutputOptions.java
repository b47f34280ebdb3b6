// Stand-in: CameraX ImageOutputConfig (target rotation and resolution options).
package app.config;

public interface OutputOptions {
    String ROTATION = "camerax.core.imageOutput.targetRotation";
    String SECOND_ROTATION = "camerax.core.imageOutput.appTargetRotation";
    String SIZE = "camerax.core.imageOutput.targetResolution";

    int getRotation(int fallback);

    Object retrieve(Object option, Object fallback);
}
