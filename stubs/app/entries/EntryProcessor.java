// Stand-in: a library map-entry processor (library internal).
package app.entries;

import app.primary.EntryKey;

import java.util.Map;

public interface EntryProcessor {
    void process(EntryKey key, Map.Entry entry);
}
