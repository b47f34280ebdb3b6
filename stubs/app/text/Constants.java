// Stand-in: shrunk name of kotlin's Charsets; CHARSET is Charsets.UTF_8.
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Constants {
    private Constants() {
    }

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
