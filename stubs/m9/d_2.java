// Stand-in: the shrunk name of the engine's plugin registry; c is its map of plugin class to plugin.
package m9;

import java.util.HashMap;

public final class d_2 {
    public final HashMap c;

    d_2(HashMap c) {
        this.c = c;
    }
}
