/*
 * Encodes a ModelInfo as three fields. The static initializer builds the descriptors modelType,
 * isSuccessful and modelName with tags 1, 2 and 3, and encode writes them in that order to the
 * FieldWriter it is given.
 */
package app.codec;

import app.camera3.ValueUtils;
import app.encoding.FieldDescriptor;
import app.encoding.FieldWriter;
import app.encoding.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

public final class ModelInfoEncoder implements ObjectEncoder {

    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final FieldDescriptor MODEL_TYPE;
    public static final FieldDescriptor IS_SUCCESSFUL;
    public static final FieldDescriptor MODEL_NAME;

    static {
        // Each descriptor keeps an unmodifiable copy of its own annotation map, so the maps cannot
        // be changed after class initialization.
        HashMap handlerMap = ValueUtils.createHandlerMap(ModelAnnotation.class, new AnnotationValue(1, Visibility.DEFAULT));
        MODEL_TYPE = new FieldDescriptor("modelType", ValueUtils.unmodifiableCopy(handlerMap));
        HashMap handlerMap2 = ValueUtils.createHandlerMap(ModelAnnotation.class, new AnnotationValue(2, Visibility.DEFAULT));
        IS_SUCCESSFUL = new FieldDescriptor("isSuccessful", ValueUtils.unmodifiableCopy(handlerMap2));
        HashMap handlerMap3 = ValueUtils.createHandlerMap(ModelAnnotation.class, new AnnotationValue(3, Visibility.DEFAULT));
        MODEL_NAME = new FieldDescriptor("modelName", ValueUtils.unmodifiableCopy(handlerMap3));
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // Both casts throw ClassCastException on a wrong type before any field is written.
        ModelInfo modelInfo = (ModelInfo) value;
        FieldWriter fieldWriter = (FieldWriter) output;
        fieldWriter.add(MODEL_TYPE, modelInfo.modelType);
        fieldWriter.add(IS_SUCCESSFUL, modelInfo.successful);
        // The name field is always written with a null value, whatever the ModelInfo holds.
        fieldWriter.add(MODEL_NAME, null);
    }

}
