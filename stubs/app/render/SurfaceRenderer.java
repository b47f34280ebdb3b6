// Stand-in: a library renderer with an entry registry (library internal).
package app.render;

public class SurfaceRenderer {
    public EntryRegistry registry;
    public boolean dirty;

    public void refresh() {
    }
}
