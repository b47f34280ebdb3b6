/*
 * b() returns System.currentTimeMillis() boxed as a Long, whatever value kind holds.
 */
package app.assemble;

/** Merged Function0; kind 16 is the projector state's revision stamp (wall-clock milliseconds). */
public final class RevisionClock implements bb.a_2 {
    public final int kind;

    public RevisionClock(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b() {
        return System.currentTimeMillis();
    }
}
