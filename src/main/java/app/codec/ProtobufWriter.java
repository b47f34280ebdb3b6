/*
 * Writes objects to a stream in protocol buffer wire format, using a tag of (field number << 3) |
 * wire type. Strings, numbers, booleans and byte arrays are written directly. Collections repeat
 * the field, and maps encode each entry as a nested message. Any other object goes to a per-class
 * encoder, a per-class serializer, an enum ordinal or the fallback encoder. Field numbers and
 * integer encodings come from the t_2 property of each descriptor, so a descriptor without one
 * makes any write of that field throw o8.b_2.
 */
package app.codec;

import app.camera3.ValueUtils;
import app.codec.p_2;
import app.codec.q_2;
import app.codec.r_2;
import app.codec.s_2;
import app.codec.t_2;
import app.codec.u_2;
import app.codec.x_2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufWriter implements o8.e_2 {
    public static final o8.c_2 KEY_DESCRIPTOR;
    public static final u_2 MAP_ENTRY_ENCODER;
    public static final Charset UTF8;
    public static final o8.c_2 VALUE_DESCRIPTOR;
    public final HashMap encodersByClass;
    public final o8.d_2 fallbackEncoder;
    /**
     * This context is shared by every serializer call, and its b, d and c fields are overwritten
     * just before each use.
     */
    public final x_2 valueContext = new x_2(this, 0);
    public final HashMap serializersByClass;
    /**
     * The field is not final because encodeNested points it at a byte-counting stream for the
     * duration of a measuring pass.
     */
    public OutputStream out;

    public ProtobufWriter(ByteArrayOutputStream outputStream, HashMap encodersByClass, HashMap serializersByClass, o8.d_2 fallbackEncoder) {
        this.out = outputStream;
        this.encodersByClass = encodersByClass;
        this.serializersByClass = serializersByClass;
        this.fallbackEncoder = fallbackEncoder;
    }

    @Override
    public final o8.e_2 a(o8.c_2 field, long value) throws IOException {
        encodeLongField(field, value, true);
        return this;
    }

    /**
     * A null obj writes nothing. With skipDefault set, empty strings, empty byte arrays, zero
     * numbers and false are also omitted.
     */
    public final void encodeObject(o8.c_2 field, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            if (skipDefault) {
                if (((CharSequence) obj).length() == 0) {
                    return;
                }
            }
            // The length prefix counts UTF-8 bytes, not chars. For example, a one-char "é" on
            // field 3 writes tag 26, then length 2, then two bytes.
            writeVarint32((fieldNumber(field) << 3) | 2);
            byte[] bytes = obj.toString().getBytes(UTF8);
            int byteLength = bytes.length;
            writeVarint32(byteLength);
            out.write(bytes);
        } else if (obj instanceof Collection) {
            for (Object element : (Collection) obj) {
                // Elements are written with skipDefault false, so zeros and empty strings inside a
                // list still produce their own tag.
                encodeObject(field, element, false);
            }
        } else if (obj instanceof Map) {
            for (Object entry : ((Map) obj).entrySet()) {
                // Each map entry becomes a length-prefixed nested message written by
                // MAP_ENTRY_ENCODER, and empty entries are not skipped.
                encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
            }
        } else if (obj instanceof Double) {
            double value = ((Number) obj).doubleValue();
            // -0.0 compares equal to 0.0, so negative zero is skipped as well.
            if (skipDefault && value == 0.0d) {
                return;
            }
            writeVarint32((fieldNumber(field) << 3) | 1);
            out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
        } else if (obj instanceof Float) {
            float value2 = ((Number) obj).floatValue();
            if (skipDefault && value2 == 0.0f) {
                return;
            }
            writeVarint32((fieldNumber(field) << 3) | 5);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value2).array());
        } else if (obj instanceof Number) {
            // Integer, Long, Short and other Number types share the 64-bit path, so an Integer -1
            // with plain encoding is sign-extended and takes ten varint bytes.
            encodeLongField(field, ((Number) obj).longValue(), skipDefault);
        } else if (obj instanceof Boolean) {
            encodeInt(field, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
        } else if (obj instanceof byte[]) {
            if (skipDefault) {
                if (((byte[]) obj).length == 0) {
                    return;
                }
            }
            writeVarint32((fieldNumber(field) << 3) | 2);
            byte[] bArr = (byte[]) obj;
            writeVarint32(bArr.length);
            out.write(bArr);
        } else {
            // The lookup matches the exact runtime class, so a subclass of a registered type falls
            // through to the later checks.
            o8.d_2 encoder = (o8.d_2) this.encodersByClass.get(obj.getClass());
            if (encoder != null) {
                encodeNested(encoder, field, obj, skipDefault);
                return;
            }
            o8.a_2 serializer = (o8.f_2) this.serializersByClass.get(obj.getClass());
            if (serializer != null) {
                valueContext.b = false;
                valueContext.d = field;
                valueContext.c = skipDefault;
                serializer.a(obj, valueContext);
            } else if (obj instanceof r_2) {
                // Here skipDefault is forced to true, so a zza() of 0 or an enum ordinal of 0 is
                // never written.
                encodeInt(field, ((r_2) obj).zza(), true);
            } else if (obj instanceof Enum) {
                encodeInt(field, ((Enum) obj).ordinal(), true);
            } else {
                encodeNested(this.fallbackEncoder, field, obj, skipDefault);
            }
        }
    }

    @Override
    public final o8.e_2 c(o8.c_2 field, Object obj) throws IOException {
        encodeObject(field, obj, true);
        return this;
    }

    /**
     * Ordinal 0 of zzb() writes a plain varint, 1 writes zigzag, and 2 writes fixed 32-bit. Any
     * other ordinal writes nothing, and the config is read only when a value will actually be
     * written.
     */
    public final void encodeInt(o8.c_2 fieldDescriptor, int value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            t_2 config = (t_2) fieldDescriptor.b(t_2.class);
            if (config != null) {
                int ordinal = config.zzb().ordinal();
                if (ordinal == 0) {
                    writeVarint32(config.zza() << 3);
                    // Because writeVarint32 shifts without sign, a negative int here takes five
                    // bytes; for example, -1 becomes FF FF FF FF 0F.
                    writeVarint32(value);
                } else if (ordinal == 1) {
                    // zigzag encoding for signed values
                    writeVarint32(config.zza() << 3);
                    // With zigzag, -1 maps to 1, 1 maps to 2 and -2 maps to 3, so small negative
                    // numbers stay short.
                    writeVarint32((value << 1) ^ (value >> 31));
                } else if (ordinal == 2) {
                    writeVarint32((config.zza() << 3) | 5);
                    out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
                }
            } else {
                throw new o8.b_2("Field has no @Protobuf config");
            }
        }
    }

    /**
     * This mirrors encodeInt for 64-bit values, with the fixed case using wire type 1 and eight
     * little-endian bytes.
     */
    public final void encodeLongField(o8.c_2 fieldDescriptor, long value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            t_2 config = (t_2) fieldDescriptor.b(t_2.class);
            if (config != null) {
                int ordinal = config.zzb().ordinal();
                if (ordinal == 0) {
                    writeVarint32(config.zza() << 3);
                    writeVarint64(value);
                } else if (ordinal == 1) {
                    // zigzag encoding for signed values
                    writeVarint32(config.zza() << 3);
                    // For example, -1L encodes as 1 and 3L as 6.
                    writeVarint64((value << 1) ^ (value >> 63));
                } else if (ordinal == 2) {
                    writeVarint32((config.zza() << 3) | 1);
                    out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
                }
            } else {
                throw new o8.b_2("Field has no @Protobuf config");
            }
        }
    }

    /**
     * The length prefix must come before the message body, so the encoder runs twice. Both passes
     * must emit identical bytes, or the prefix will not match the body.
     */
    public final void encodeNested(o8.d_2 encoder, o8.c_2 field, Object obj, boolean skipDefault) throws IOException {
        // first pass only measures the encoded length of the nested message
        q_2 lengthCountingStream = new q_2(0);
        lengthCountingStream.Y = 0L;
        long length;
        try {
            OutputStream prevOut = this.out;
            this.out = lengthCountingStream;
            try {
                encoder.a(obj, this);
            } finally {
                // Restoring the stream in finally keeps a failing encoder from leaving later
                // writes aimed at the counting stream.
                this.out = prevOut;
            }
            length = lengthCountingStream.Y;
        } catch (Throwable th) {
            try {
                lengthCountingStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        lengthCountingStream.close();
        // A nested message that encodes to zero bytes is dropped entirely when skipDefault is set.
        if (!skipDefault || length != 0) {
            writeVarint32((fieldNumber(field) << 3) | 2);
            writeVarint64(length);
            encoder.a(obj, this);
        }
    }

    public final void writeVarint32(int v) throws IOException {
        // Each byte carries 7 bits, low bits first, with bit 7 as the continuation flag. For
        // example, 300 is written as AC 02.
        while ((v & ~127) != 0) {
            out.write((v & 127) | 128);
            // The unsigned shift makes negative values end after five bytes instead of looping
            // forever.
            v >>>= 7;
        }
        out.write(v & 127);
    }

    public final void writeVarint64(long v) throws IOException {
        while (true) {
            // The mask keeps every bit above the low seven, so a nonzero result means another byte
            // follows. For example, 150 is written as 96 01.
            long highBits = -128L & v;
            if (highBits != 0) {
                out.write(((int) v & 127) | 128);
                v >>>= 7;
            } else {
                out.write((int) v & 127);
                return;
            }
        }
    }

    public static int fieldNumber(o8.c_2 field) {
        t_2 config = (t_2) field.b(t_2.class);
        if (config != null) {
            return config.zza();
        }
        throw new o8.b_2("Field has no @Protobuf config");
    }

    static {
        UTF8 = Charset.forName("UTF-8");
        Class cls = t_2.class;
        s_2 intEncoding = s_2.DEFAULT;
        // The key and value descriptors get t_2 properties built from 1 and 2, each with DEFAULT
        // integer encoding.
        HashMap keyProperties = ValueUtils.createHandlerMap(cls, new p_2(1, intEncoding));
        KEY_DESCRIPTOR = new o8.c_2("key", ValueUtils.unmodifiableCopy(keyProperties));
        HashMap valueProperties = ValueUtils.createHandlerMap(t_2.class, new p_2(2, intEncoding));
        VALUE_DESCRIPTOR = new o8.c_2("value", ValueUtils.unmodifiableCopy(valueProperties));
        MAP_ENTRY_ENCODER = new u_2(0);
    }
}
