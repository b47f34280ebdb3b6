/*
 * Wraps a FilterInputStream so its text form reads as StreamWrapper[ followed by the stream's own
 * toString and ]. A null stream makes toString throw NullPointerException.
 */
package streams;

import app.codec.bf;

import java.io.FilterInputStream;

public final class StreamWrapper extends bf {
    public final FilterInputStream stream;

    public StreamWrapper(FilterInputStream filterInputStream) {
        this.stream = filterInputStream;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StreamWrapper.class.getSimpleName());
        sb2.append("[");
        sb2.append(this.stream.toString());
        sb2.append("]");
        return sb2.toString();
    }
}
