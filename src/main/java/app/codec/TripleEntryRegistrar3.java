/*
 * A singleton o8.d_2; loading the class runs three map builds for ProtobufConfig, with
 * ProtobufImpl 1, 2 and 3, and makes each result unmodifiable.
 */
package app.codec;

import app.camera3.ValueUtils;

public final class TripleEntryRegistrar3 implements o8.d_2 {
    public static final TripleEntryRegistrar3 INSTANCE = new TripleEntryRegistrar3();

    static {
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(1, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(2, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // The method always throws: with a null obj, throw null raises NullPointerException once
        // the o8.e_2 cast succeeds, and otherwise ClassCastException is thrown.
        if (obj == null) {
            ((o8.e_2) obj2).getClass();
            throw null;
        }
        throw new ClassCastException();
    }
}
