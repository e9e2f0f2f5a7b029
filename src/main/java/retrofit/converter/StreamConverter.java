/*
 * A Retrofit converter that does no parsing. fromBody wraps the response's MIME type, length and
 * unread stream together with the requested type. toBody passes through only bodies already built
 * as TypedOutput and fails on anything else.
 */
package retrofit.converter;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StreamConverter implements Converter {

    @Override
    public TypedInputWithType fromBody(TypedInput typedInput, Type type) throws ConversionException {
        try {
            return new TypedInputWithType(typedInput.mimeType(), typedInput.length(), typedInput.in(), type);
        } catch (IOException e) {
            // An IOException from length or in surfaces as Retrofit's ConversionException.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object o) {
        if (!(o instanceof TypedOutput)) {
            throw new AssertionError("This converter MUST use a TypedOutput as input to toBody.");
        }
        return (TypedOutput) o;
    }
}
