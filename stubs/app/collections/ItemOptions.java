// Stand-in: kotlin's ArrayDeque (final there, so java.util.ArrayDeque gives the same addLast).
package app.collections;

import java.util.ArrayDeque;

public class ItemOptions extends ArrayDeque<Object> {
}
