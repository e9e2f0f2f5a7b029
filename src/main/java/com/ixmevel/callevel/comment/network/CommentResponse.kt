/*
 * Wraps a comment data payload and a result code; Gson parses it with the annotated custom
 * deserializer.
 */
package com.ixmevel.callevel.comment.network

import com.ixmevel.callevel.comment.network.deserializer.CommentResponseDTODeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CommentResponseDTODeserializer::class)
data class CommentResponse(
    val data: CommentDataResponse,
    private val resultCode: Int
)
