/*
 * Holds a parsed like response as an optional data string and a result code; the JsonAdapter
 * annotation makes Gson parse it with LikeResponseDeserializer.
 */
package com.ixmevel.callevel.like.data.dto;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(LikeResponseDeserializer.class)
public final class LikeResponseDTO {
    private final String data;
    private final int resultCode;

    public LikeResponseDTO(String data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }

    public final int getResultCode() {
        return this.resultCode;
    }
}
