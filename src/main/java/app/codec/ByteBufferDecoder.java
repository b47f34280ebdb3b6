/*
 * Passes the parser's i0 buffer to the subclass's decodeBuffer after checking how it is laid out.
 */
package app.codec;

import java.nio.ByteBuffer;

public abstract class ByteBufferDecoder {
    public e2.f0_2 decode(s3.a_2 parser) {
        ByteBuffer byteBuffer = parser.i0;
        byteBuffer.getClass();
        // pe.f gets the test that the buffer is at position 0 and is backed by an array at offset
        // 0.
        pe.f(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(parser, byteBuffer);
    }

    public abstract e2.f0_2 decodeBuffer(s3.a_2 parser, ByteBuffer buffer);
}
