/*
 * Adds nothing to ma.f_2; its fields X and Y hold first and second, as WifiNetworkCallback reads
 * them.
 */
package bindings;

/** A (connection id, url) pair; a kotlin Pair under another name, equal by value to ma.f_2. */
public class ActionBinding extends ma.f_2 {
    public ActionBinding(Object first, Object second) {
        super(first, second);
    }
}
