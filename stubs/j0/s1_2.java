// Stand-in: a CameraX camera interface; B gives its item.
package j0;

public interface s1_2 {
    t0_2 B();
}
