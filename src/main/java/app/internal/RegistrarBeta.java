/*
 * Provides one shared ObjectEncoder and, while the class loads, builds property descriptors on
 * ProtoAnnotation for the numbers 1 to 6, each with IntEncoding.DEFAULT.
 */
package app.internal;

import app.encoders.FieldWriter;
import app.encoders.ObjectEncoder;
import app.util.Descriptors;

public final class RegistrarBeta implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this instance exists before the descriptor
     * block below runs.
     */
    public static final RegistrarBeta INSTANCE = new RegistrarBeta();

    static {
        // Each call wraps a number in an AnnotationWrapper and hands the ProtoAnnotation property
        // to Descriptors.create; the numbers run 1 to 6 without gaps.
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(1, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(2, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(3, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(4, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(5, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(6, IntEncoding.DEFAULT)));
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
