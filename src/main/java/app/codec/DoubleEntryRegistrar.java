/*
 * A singleton o8.d_2 whose class initializer runs once and builds two unmodifiable ProtobufConfig
 * handler maps, from ProtobufImpl 1 and 2.
 */
package app.codec;

import app.camera3.ValueUtils;

public final class DoubleEntryRegistrar implements o8.d_2 {
    public static final DoubleEntryRegistrar INSTANCE = new DoubleEntryRegistrar();

    static {
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(1, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Every path throws: a null obj ends in NullPointerException after the o8.e_2 cast, and
        // any other obj ends in ClassCastException.
        if (obj == null) {
            ((o8.e_2) obj2).getClass();
            throw null;
        }
        throw new ClassCastException();
    }
}
