/*
 * Gson deserializer for a page of top-level comments. It delegates to the comment package's
 * parser, then adds the result code taken from the raw JSON, so a failed answer can still be
 * recognised.
 */
package com.ixmevel.callevel.interactions.comment.network.deserializer

import com.ixmevel.callevel.comment.network.deserializer.CommentResponseDTODeserializer
import com.ixmevel.callevel.interactions.comment.network.response.CommentResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a page of comments with the comment package's rules (CommentResponseDTODeserializer) and
 * keeps the result code.
 */
class CommentResponseDeserializer : JsonDeserializer<CommentResponse> {
    /**
     * A null json, a non-object root or a missing or non-numeric resultCode throws from this
     * method.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CommentResponse {
        // The delegate is built fresh on every call.
        val page = CommentResponseDTODeserializer().deserialize(json, typeOfT, context)
        // Keeps the comments and the cursor for the next, older page.
        return CommentResponse(
            data = CommentResponse.Data(page.data.comments, page.data.nextTimestamp),
            resultCode = json!!.asJsonObject.get("resultCode").asInt
        )
    }
}
