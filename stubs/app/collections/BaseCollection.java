// Stand-in: kotlin's AbstractCollection (its toString lambda is ActionFunction kind 3).
package app.collections;

public abstract class BaseCollection<E> extends kotlin.collections.AbstractCollection<E> {
}
