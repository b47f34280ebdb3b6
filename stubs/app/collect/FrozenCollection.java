// Stand-in: Guava's ImmutableCollection (library internal).
package app.collect;

public class FrozenCollection {
    public static FrozenCollection copyOf(FrozenCollection items) {
        return items;
    }
}
