// Stand-in: CameraX's DualOutConfig (a primary, b secondary).
package u0;

public class a_2 {
    public OutConfig a;
    public OutConfig b;
}
