/*
 * Provides one shared ObjectEncoder and, while the class loads, builds property descriptors on
 * ProtoAnnotation for the numbers 1 to 11, each with IntEncoding.DEFAULT.
 */
package app.internal;

import app.encoders.FieldWriter;
import app.encoders.ObjectEncoder;
import app.util.Descriptors;

public final class RegistrarGamma implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this instance exists before the descriptor
     * block below runs; that block runs once, when the class is first initialized.
     */
    public static final RegistrarGamma INSTANCE = new RegistrarGamma();

    static {
        // Each call wraps a number and IntEncoding.DEFAULT in an AnnotationWrapper, pairs it with
        // ProtoAnnotation through Descriptors.propertyOf and passes the result to
        // Descriptors.create; the numbers run 1 to 11 with no gaps or repeats.
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(1, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(2, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(3, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(4, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(5, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(6, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(7, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(8, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(9, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(10, IntEncoding.DEFAULT)));
        Descriptors.create(Descriptors.propertyOf(ProtoAnnotation.class, new AnnotationWrapper(11, IntEncoding.DEFAULT)));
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
