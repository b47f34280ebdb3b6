package app.codec;

import app.channel.Logger2;

public abstract class ArrayCapacity {

    // Grows by about half, or to the next power of two if that is not enough; overflow clamps to MAX_VALUE.
    public static int newCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity >= 0) {
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                int highest = Integer.highestOneBit(minCapacity - 1);
                // Example: old capacity 4 and minimum 20 give highestOneBit(19) = 16, so the new
                // capacity is 32.
                newCapacity = highest + highest;
            }
            return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
        }

        // A negative minimum means the requested size overflowed int.
        Logger2.fail("cannot store more than MAX_VALUE elements");
        return 0;
    }

}
