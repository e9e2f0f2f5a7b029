/*
 * Holds the MIME type, length and stream it is built with and hands each back unchanged, carrying
 * the call's reflective Type beside them.
 */
package retrofit.converter;

import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.mime.TypedInput;

/**
 * A response body left unread, with the type that the call asked for.
 */
public class TypedInputWithType implements TypedInput {

    private final String mimeType;
    private final long length;
    private final InputStream in;
    private final Type type;

    public TypedInputWithType(String mimeType, long length, InputStream in, Type type) {
        this.mimeType = mimeType;
        this.length = length;
        this.in = in;
        this.type = type;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public InputStream in() {
        // The stored stream itself is returned, so every caller shares its read position.
        return in;
    }

    /**
     * Not part of TypedInput; callers need this concrete class to reach it.
     */
    public Type getType() {
        return type;
    }
}
