// Stand-in: a library source of one keyed entry (library internal).
package app.render;

public interface EntrySource {
    EntryValue entry();

    Object key();
}
