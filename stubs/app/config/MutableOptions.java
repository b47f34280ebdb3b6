// Stand-in: CameraX MutableConfig.
package app.config;

public interface MutableOptions {
    void insert(Object option, Object value);
}
