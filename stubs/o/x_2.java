// Stand-in: shrunk name of a CameraX function; a(input) is apply(input).
package o;

public interface x_2 {
    Object a(Object input);
}
