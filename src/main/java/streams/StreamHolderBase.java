package streams;

import app.codec.bf;

import java.nio.file.OpenOption;

/**
 * The wrapper field starts null until a subclass or caller assigns it.
 */
public abstract class StreamHolderBase extends bf {
    public StreamWrapper wrapper;

    static {
        // Reading the field forces sc.a_2 to be initialized together with this class.
        OpenOption[] openOptionArr = sc.a_2.a;
    }
}
