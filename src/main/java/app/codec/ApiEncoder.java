/*
 * Encodes an ApiRequest as one field: the static initializer builds the api descriptor once, and
 * encode writes the request's api value to the FieldWriter under that descriptor.
 */
package app.codec;

import app.camera3.ValueUtils;
import app.encoding.FieldDescriptor;
import app.encoding.FieldWriter;
import app.encoding.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

public final class ApiEncoder implements ObjectEncoder {

    public static final ApiEncoder INSTANCE = new ApiEncoder();
    public static final FieldDescriptor API_FIELD;

    static {
        // The descriptor carries tag 1 at default visibility, in a map copied into an unmodifiable
        // form.
        AnnotationValue annotationValue = new AnnotationValue(1, Visibility.DEFAULT);
        HashMap handlerMap = ValueUtils.createHandlerMap(ModelAnnotation.class, annotationValue);
        API_FIELD = new FieldDescriptor("api", ValueUtils.unmodifiableCopy(handlerMap));
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // A value of any other type fails this cast, so nothing is written.
        ApiRequest apiRequest = (ApiRequest) value;
        ((FieldWriter) output).add(API_FIELD, apiRequest.api);
    }

}
