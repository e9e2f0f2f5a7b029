/*
 * Wraps the response to posting a comment, with its payload and result code; Gson parses it with
 * the annotated custom deserializer.
 */
package com.ixmevel.callevel.comment.network

import com.ixmevel.callevel.comment.network.deserializer.PostCommentResponseDTODeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PostCommentResponseDTODeserializer::class)
data class PostCommentResponseDTO(
    val data: PostCommentDataDTO,
    val resultCode: Int
)
