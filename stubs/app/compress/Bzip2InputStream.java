// Stand-in: the shrunk bzip2 decoder, handed on to commons-compress.
package app.compress;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class Bzip2InputStream extends BZip2CompressorInputStream {
    public Bzip2InputStream(InputStream in) throws IOException {
        super(in);
    }
}
