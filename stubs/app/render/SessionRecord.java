// Stand-in: a library session record with a renderer and a label (library internal).
package app.render;

public class SessionRecord {
    public SurfaceRenderer renderer;
    public String label;
}
