// Stand-in: CameraX's device quirks lookup (a the instance, b get(quirk class)).
package q;

public class c_2 {
    public static c_2 a() {
        return new c_2();
    }

    public Object b(Class<?> quirk) {
        // Always null here, as if the device had none of the quirks, where CameraX gives the
        // quirk's instance when the device has it.
        return null;
    }
}
