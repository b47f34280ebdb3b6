// Stand-in: a name under which the code builds kotlin's Pair; it is the shrunk ma.f_2, so pairs
// compare equal by value whichever name built them.
package app.core;

public final class ActionBinding extends ma.f_2 {
    public ActionBinding(Object first, Object second) {
        super(first, second);
    }
}
