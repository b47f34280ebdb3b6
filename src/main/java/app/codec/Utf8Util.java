package app.codec;

public abstract class Utf8Util {

    // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
    public static boolean isNotContinuationByte(byte b) {
        // Returns true for ASCII and lead bytes, meaning -64 to 127.
        return b > -65;
    }

}
