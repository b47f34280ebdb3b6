/*
 * Provides one shared ObjectEncoder and, while the class loads, builds property descriptors on
 * ProtoAnnotation for the numbers 1 to 3, each with IntEncoding.DEFAULT.
 */
package app.internal;

import app.encoders.FieldWriter;
import app.encoders.ObjectEncoder;
import app.util.Descriptors;

public final class RegistrarEpsilon implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this instance exists before the descriptor
     * block below runs.
     */
    public static final RegistrarEpsilon INSTANCE = new RegistrarEpsilon();

    static {
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(1, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(2, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(3, IntEncoding.DEFAULT)));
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
