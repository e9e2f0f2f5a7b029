/*
 * Gson deserializer that lets the comment package's deserializer parse a page of replies. It then
 * wraps that page in this module's response type and adds the result code read straight from the
 * top-level JSON.
 */
package com.ixmevel.callevel.interactions.comment.network.deserializer

import com.ixmevel.callevel.comment.network.deserializer.CommentRepliesResponseDTODeserializer
import com.ixmevel.callevel.interactions.comment.network.response.CommentRepliesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a page of replies with the comment package's rules (CommentRepliesResponseDTODeserializer)
 * and keeps the result code.
 */
class CommentRepliesResponseDeserializer : JsonDeserializer<CommentRepliesResponse> {
    /**
     * The top-level JSON must be an object. If resultCode is missing, get returns null and asInt
     * throws, which fails the whole parse. A non-numeric resultCode also throws.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CommentRepliesResponse {
        // A new delegate is made on each call.
        val page = CommentRepliesResponseDTODeserializer().deserialize(json, typeOfT, context)
        // Only the replies and nextTimestamp are taken from the parsed page.
        return CommentRepliesResponse(
            data = CommentRepliesResponse.Data(page.data.replies, page.data.nextTimestamp),
            resultCode = json!!.asJsonObject.get("resultCode").asInt
        )
    }
}
