// Stand-in: a shrunk Kotlin string-concatenation helper.
package app.camera3;

public final class Strings {
    private Strings() {
    }

    public static String format(String prefix, long value) {
        return prefix + value;
    }
}
