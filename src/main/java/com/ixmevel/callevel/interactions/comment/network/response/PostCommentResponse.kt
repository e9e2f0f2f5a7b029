/*
 * Carries the result code and the UUID string of a posted comment, both filled in by the
 * deserializer named in the annotation.
 */
package com.ixmevel.callevel.interactions.comment.network.response

import com.ixmevel.callevel.interactions.comment.network.deserializer.PostCommentResponseDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PostCommentResponseDeserializer::class)
data class PostCommentResponse(
    val data: Data,
    val resultCode: Int
) {
    data class Data(
        val commentUuid: String
    )
}
