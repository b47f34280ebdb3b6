// Stand-in: shrunk name of media3's Util; k is constrainValue.
package h2;

public final class h0_2 {
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** binarySearchCeil: the index of the first element above value (inclusive: at or above). */
    public static int b(long[] array, long value, boolean inclusive) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (++index < array.length && array[index] == value) {
        }
        return inclusive ? index - 1 : index;
    }
}
