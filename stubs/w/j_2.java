// Stand-in: a CameraX camera config (a camera id, i mirror flag).
package w;

public class j_2 {
    public String a;
    public boolean i;
}
