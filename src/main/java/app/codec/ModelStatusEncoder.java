package app.codec;

import app.camera3.ValueUtils;
import app.encoding.FieldWriter;
import app.encoding.ObjectEncoder;

/**
 * The static block builds annotation maps for tags 1 to 3 and discards them. encode always throws:
 * NullPointerException for null, ClassCastException otherwise.
 */
public final class ModelStatusEncoder implements ObjectEncoder {

    public static final ModelStatusEncoder INSTANCE = new ModelStatusEncoder();

    static {
        AnnotationValue annotationValue = new AnnotationValue(1, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue));
        AnnotationValue annotationValue2 = new AnnotationValue(2, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue2));
        AnnotationValue annotationValue3 = new AnnotationValue(3, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue3));
    }

    @Override
    public final void encode(Object value, Object output) {
        // The encoded type has no instances, so any non-null value fails the cast.
        if (value == null) {
            FieldWriter fieldWriter = (FieldWriter) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
