/*
 * Wraps one comment and a result code, filled in by the deserializer named in the annotation
 * rather than by Gson's reflective binding.
 */
package com.ixmevel.callevel.interactions.comment.network.response

import com.ixmevel.callevel.interactions.comment.data.dto.CommentDTO
import com.ixmevel.callevel.interactions.comment.network.deserializer.SingleCommentResponseDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(SingleCommentResponseDeserializer::class)
data class SingleCommentResponse(
    val data: Data,
    val resultCode: Int
) {
    /**
     * comment is nullable, so a response can carry a result code with no comment, and callers must
     * check before use.
     */
    data class Data(
        val comment: CommentDTO?
    )
}
