package com.ixmevel.callevel.interactions.comment.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.PostCommentBody
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Comments on a post (an object addressed by its uuid): paged reads as LiveData, post and delete
 * as Rx operations.
 */
interface CommentRepository {
    fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>>

    fun fetchReplies(objectUuid: String, commentUuid: String): LiveData<PagingData<Comment>>

    /**
     * Emits the uuid the server gave the new comment.
     */
    fun postComment(postId: String, payload: PostCommentBody): Single<String>

    fun deleteComment(postUuid: String, commentUuid: String): Completable
}
