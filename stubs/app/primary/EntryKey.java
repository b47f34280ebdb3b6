// Stand-in: a library map-entry key (library internal).
package app.primary;

public class EntryKey {
}
