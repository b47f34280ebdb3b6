package app.codec;

public abstract class Murmur3Hash {
    // Mixes a single int with the Murmur3 32-bit constants; int overflow wraps as intended
    public static int scramble(int value) {
        // The constants are 0xcc9e2d51 and 0x1b873593 as signed ints; scramble(0) is 0.
        return Integer.rotateLeft(value * -862048943, 15) * 461845907;
    }
}
