// Stand-in: a CameraX state (a its rank).
package t1;

public class c_2 {
    public int a;
}
