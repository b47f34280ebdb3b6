/*
 * Provides one shared ObjectEncoder and, while the class loads, builds a single property
 * descriptor on ProtoAnnotation for the number 1 with IntEncoding.DEFAULT.
 */
package app.internal;

import app.encoders.FieldWriter;
import app.encoders.ObjectEncoder;
import app.util.Descriptors;

public final class RegistrarXi implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this instance exists first.
     */
    public static final RegistrarXi INSTANCE = new RegistrarXi();

    static {
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            FieldWriter fieldWriter = (FieldWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
