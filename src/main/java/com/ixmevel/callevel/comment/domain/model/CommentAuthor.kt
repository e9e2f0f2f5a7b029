/*
 * Identifies a comment's author by numeric id, with an optional name and avatar.
 */
package com.ixmevel.callevel.comment.domain.model

data class CommentAuthor(
    val authorId: Int,
    val name: String?,
    val avatar: String?
)
