/*
 * A Retrofit byte-array body that also reports a file name, which multipart requests can send with
 * the part.
 */
package com.ixmevel.callevel.web.retrofit;

import retrofit.mime.TypedByteArray;

public class RKTypedByteArray extends TypedByteArray {
    private String fileName;
    
    public RKTypedByteArray(String mimeType, byte[] bytes, String fileName) {
        super(mimeType, bytes);
        this.fileName = fileName;
    }

    @Override
    public String fileName() {
        return fileName;
    }
 
}
