// Stand-in: shrunk name of CameraX's DynamicRange.
package d0;

public class d0_2 {
}
