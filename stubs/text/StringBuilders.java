// Stand-in: R8's outline of a kotlin string template, new StringBuilder(head).append(value).append(tail).
package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String head, long value, String tail) {
        return new StringBuilder(head).append(value).append(tail);
    }
}
