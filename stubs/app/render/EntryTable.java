// Stand-in: the unnamed type of EntryRegistry.entries (library internal).
package app.render;

import java.util.Map;

public class EntryTable {
    public Map<Object, EntryValue> map;
}
