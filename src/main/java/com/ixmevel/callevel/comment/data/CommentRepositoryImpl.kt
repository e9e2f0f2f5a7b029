/*
 * Exposes comment operations to the domain layer by passing every call straight to the
 * CommentDataSource, with the same arguments and the same LiveData, Single or Completable
 * returned. It adds no caching, mapping or error handling, so paging behaviour and result-code
 * checks all come from the data source.
 */
package com.ixmevel.callevel.comment.data

import androidx.lifecycle.LiveData
import androidx.paging.PagingData

import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.repository.CommentRepository
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.comment.network.PostCommentDataDTO

import io.reactivex.Completable
import io.reactivex.Single

class CommentRepositoryImpl(
    private val dataSource: CommentDataSource
): CommentRepository {

    override fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>> {
        return dataSource.fetchComments(objectUuid)
    }

    override fun fetchReplies(objectUuid: String, commentUuid: String): LiveData<PagingData<Comment>> {
        return dataSource.fetchReplies(objectUuid, commentUuid)
    }

    override fun postComment(objectUuid: String, comment: PostCommentBody): Single<PostCommentDataDTO> {
        return dataSource.postComment(objectUuid, comment)
    }

    override fun deleteComment(objectUuid: String, commentUuid: String): Completable {
        return dataSource.deleteComment(objectUuid, commentUuid)
    }
}
