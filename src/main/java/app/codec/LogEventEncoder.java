/*
 * Holds a singleton ObjectEncoder whose static initializer builds two annotation maps, tags 1 and
 * 2 at default visibility, and passes each through makeUnmodifiable without keeping them. encode
 * writes no field and throws on every path.
 */
package app.codec;

import app.camera3.ValueUtils;
import app.encoding.FieldWriter;
import app.encoding.ObjectEncoder;

public final class LogEventEncoder implements ObjectEncoder {

    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    static {
        AnnotationValue annotationValue = new AnnotationValue(1, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue));
        AnnotationValue annotationValue2 = new AnnotationValue(2, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue2));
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
