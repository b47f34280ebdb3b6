// Stand-in: a library entry value (library internal).
package app.render;

public class EntryValue {
}
