/*
 * Holds a page of comment replies and a result code, which Gson builds through the annotated
 * deserializer instead of by reflection over fields.
 */
package com.ixmevel.callevel.interactions.comment.network.response

import com.ixmevel.callevel.interactions.comment.data.dto.CommentDTO
import com.ixmevel.callevel.interactions.comment.network.deserializer.CommentRepliesResponseDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CommentRepliesResponseDeserializer::class)
data class CommentRepliesResponse(
    val data: Data,
    val resultCode: Int
) {
    /**
     * nextTimestamp is nullable, so readers must check it before using it.
     */
    data class Data(
        val replies: List<CommentDTO>,
        val nextTimestamp: Long?
    )
}
