// Stand-in: Guava's ImmutableList (library internal).
package app.collect;

public class FrozenList extends FrozenCollection {
    /**
     * Always reports empty, yet get answers null for any index, while Guava's ImmutableList throws
     * IndexOutOfBoundsException when indexing an empty list.
     */
    public boolean isEmpty() {
        return true;
    }

    public Object get(int index) {
        return null;
    }
}
