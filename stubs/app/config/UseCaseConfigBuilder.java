// Stand-in: CameraX UseCaseConfig.Builder.
package app.config;

public interface UseCaseConfigBuilder {
    Object build();
}
