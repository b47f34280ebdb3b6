// Stand-in: CameraX's camera manager compat; d gives a camera's characteristics.
package z;

public class m_2 {
    public Object d(String cameraId) {
        return null;
    }
}
