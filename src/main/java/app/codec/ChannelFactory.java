/*
 * Builds a channel object from a capacity code, an overflow strategy and an undelivered-element
 * handler, after the mask bits have reset the strategy and handler to their defaults. Capacities
 * -2, -1 and 0 have special handling, and Integer.MAX_VALUE has its own branch. The SUSPEND
 * strategy yields an ob.h, and most other strategies yield an ob.r_2.
 */
package app.codec;

public abstract class ChannelFactory {
    // bits 2 and 4 of mask mark the overflow strategy and the handler as left at their defaults
    public static ob.h createChannel(int capacity, ob.a_2 bufferOverflow, bb.l_2 onUndeliveredElement, int mask) {
        // The mask is checked before any capacity branch, so a mask of 6 gives SUSPEND with a null
        // handler whatever was passed in.
        if ((mask & 2) != 0) {
            bufferOverflow = ob.a_2.SUSPEND;
        }
        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }
        // For capacity -2 with DROP_OLDEST, the result is an ob.r_2 of capacity 1 that keeps
        // DROP_OLDEST.
        if (capacity == -2) {
            if (bufferOverflow == ob.a_2.SUSPEND) {
                return new ob.h(ob.k_2.b, onUndeliveredElement);
            }
            return new ob.r_2(1, bufferOverflow, onUndeliveredElement);
        } else if (capacity == -1) {
            if (bufferOverflow == ob.a_2.SUSPEND) {
                return new ob.r_2(1, ob.a_2.DROP_OLDEST, onUndeliveredElement);
            }
            ja.j0_2.j("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        } else if (capacity == 0) {
            if (bufferOverflow == ob.a_2.SUSPEND) {
                return new ob.h(0, onUndeliveredElement);
            }
            return new ob.r_2(1, bufferOverflow, onUndeliveredElement);
        } else if (capacity != Integer.MAX_VALUE) {
            if (bufferOverflow == ob.a_2.SUSPEND) {
                return new ob.h(capacity, onUndeliveredElement);
            }
            return new ob.r_2(capacity, bufferOverflow, onUndeliveredElement);
        } else {
            return new ob.h(Integer.MAX_VALUE, onUndeliveredElement);
        }
    }
}
