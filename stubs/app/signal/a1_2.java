// Stand-in: CameraX camera-pipe camera info; a is its camera manager.
package app.signal;

public class a1_2 {
    public z.m_2 a;
}
