/*
 * Holds a page of comments and a result code, which Gson builds through the annotated
 * deserializer, so field names need not match the JSON keys.
 */
package com.ixmevel.callevel.interactions.comment.network.response

import com.ixmevel.callevel.interactions.comment.data.dto.CommentDTO
import com.ixmevel.callevel.interactions.comment.network.deserializer.CommentResponseDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CommentResponseDeserializer::class)
data class CommentResponse(
    val data: Data,
    val resultCode: Int
) {
    /**
     * nextTimestamp is nullable and must be checked before use.
     */
    data class Data(
        val comments: List<CommentDTO>,
        val nextTimestamp: Long?
    )
}
