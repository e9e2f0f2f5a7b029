/*
 * Builds the request body for posting a comment. It passes the type field of the comment's type,
 * then the text, then the parent uuid as a string, or null when no parent is set.
 */
package com.ixmevel.callevel.comment.mapper

import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.comment.network.PostCommentBodyDTO
import com.ixmevel.callevel.core.util.Mapper

class PostCommentDomainToDTOMapper : Mapper<PostCommentBody, PostCommentBodyDTO, Unit> {
    override fun mapItem(item: PostCommentBody, extras: Unit): PostCommentBodyDTO {
        return with(item) {
            PostCommentBodyDTO(
                type.type,
                commentText,
                parentUuid?.toString()
            )
        }
    }
}
