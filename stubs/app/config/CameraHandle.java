// Stand-in: CameraX CameraInternal (its camera info).
package app.config;

public interface CameraHandle {
    Object info();
}
