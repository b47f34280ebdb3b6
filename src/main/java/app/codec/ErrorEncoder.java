/*
 * Holds a singleton ObjectEncoder whose static initializer builds five annotation maps at default
 * visibility and passes each through makeUnmodifiable; none of them is stored in a field. encode
 * writes nothing and ends in a throw on every path.
 */
package app.codec;

import app.camera3.ValueUtils;
import app.encoding.FieldWriter;
import app.encoding.ObjectEncoder;

public final class ErrorEncoder implements ObjectEncoder {

    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    static {
        AnnotationValue annotationValue = new AnnotationValue(1, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue));
        AnnotationValue annotationValue2 = new AnnotationValue(2, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue2));
        // Tag 3 is skipped; from here on each variable's numeric suffix is one below the tag it
        // holds, so annotationValue3 carries tag 4.
        AnnotationValue annotationValue3 = new AnnotationValue(4, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue3));
        AnnotationValue annotationValue4 = new AnnotationValue(5, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue4));
        AnnotationValue annotationValue5 = new AnnotationValue(6, Visibility.DEFAULT);
        ValueUtils.makeUnmodifiable(ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue5));
    }

    /**
     * Both branches throw, so a caller cannot get any output from this encoder.
     */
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
