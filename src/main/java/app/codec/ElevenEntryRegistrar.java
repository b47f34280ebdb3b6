/*
 * A singleton o8.d_2; its class initializer builds eleven ProtobufConfig handler maps, one per
 * ProtobufImpl value from 1 to 11, each wrapped as unmodifiable, and its a method ends in an
 * exception for every input.
 */
package app.codec;

import app.camera3.ValueUtils;

public final class ElevenEntryRegistrar implements o8.d_2 {
    /**
     * This is created during class initialization, together with the static block below, before
     * any caller can use it.
     */
    public static final ElevenEntryRegistrar INSTANCE = new ElevenEntryRegistrar();

    static {
        // Each line pairs ProtobufConfig.class with one ProtobufImpl that uses
        // IntEncoding.DEFAULT; only the int argument changes, rising by one per line.
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(1, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(2, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(3, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(4, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(5, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(6, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(7, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(8, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(9, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(10, IntEncoding.DEFAULT)));
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(11, IntEncoding.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // With a null obj, casting obj2 to o8.e_2 can throw ClassCastException first; if it does
        // not, throw null raises NullPointerException.
        if (obj == null) {
            ((o8.e_2) obj2).getClass();
            throw null;
        }
        // Any non-null obj reaches this line.
        throw new ClassCastException();
    }
}
