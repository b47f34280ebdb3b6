// Stand-in: CameraX CameraOrientationUtil.surfaceRotationToDegrees.
package app.codec;

public final class Rotations {
    private Rotations() {
    }

    public static int toDegrees(int rotation) {
        if (rotation < 0 || rotation > 3) {
            throw new IllegalArgumentException("Unsupported surface rotation: " + rotation);
        }
        return rotation * 90;
    }
}
