/*
 * Gson deserializer for the answer to posting a comment. Unlike the two page deserializers, it
 * takes both the uuid and the result code from the delegate's result and never reads the JSON
 * itself.
 */
package com.ixmevel.callevel.interactions.comment.network.deserializer

import com.ixmevel.callevel.comment.network.deserializer.PostCommentResponseDTODeserializer
import com.ixmevel.callevel.interactions.comment.network.response.PostCommentResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the posted comment's uuid (data.commentUuid) with the comment package's rules
 * (PostCommentResponseDTODeserializer).
 */
class PostCommentResponseDeserializer : JsonDeserializer<PostCommentResponse> {
    /**
     * Any error thrown by the delegate reaches Gson unchanged.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PostCommentResponse {
        // The delegate is created per call.
        val response = PostCommentResponseDTODeserializer().deserialize(json, typeOfT, context)
        // The repository compares this resultCode with success before it emits the uuid.
        return PostCommentResponse(
            data = PostCommentResponse.Data(response.data.commentUuid),
            resultCode = response.resultCode
        )
    }
}
