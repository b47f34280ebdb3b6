// Stand-in: the unnamed type of SurfaceRenderer.registry (library internal).
package app.render;

public class EntryRegistry {
    public EntryTable entries;
}
