/*
 * A singleton o8.d_2 whose static block builds one unmodifiable ProtobufConfig handler map from
 * ProtobufImpl 1; its a method throws for every input.
 */
package app.codec;

import app.camera3.ValueUtils;

public final class SingleEntryRegistrar implements o8.d_2 {
    public static final SingleEntryRegistrar INSTANCE = new SingleEntryRegistrar();

    static {
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ProtobufConfig.class, new ProtobufImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        if (obj == null) {
            ((o8.e_2) obj2).getClass();
            throw null;
        }
        throw new ClassCastException();
    }
}
