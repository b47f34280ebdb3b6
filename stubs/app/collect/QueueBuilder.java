// Stand-in: Guava's ImmutableList.Builder (library internal).
package app.collect;

public class QueueBuilder {
    public FrozenList build() {
        return new FrozenList();
    }
}
