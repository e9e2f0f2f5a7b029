/*
 * Each fetch call builds its own Pager, whose factory creates a new paging source for every
 * generation of paging data, for example after a refresh. Post and delete wrap the API Single and
 * turn a non-success result code into an Rx error. Nothing else is shared between calls.
 */
package com.ixmevel.callevel.interactions.comment.repository

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.ixmevel.callevel.comment.domain.model.CommentInclude
import com.ixmevel.callevel.comment.mapper.PostCommentDomainToDTOMapper
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.interactions.api.InteractionsApi
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.PostCommentBody
import com.ixmevel.callevel.interactions.comment.network.paging.CommentPagingSource
import com.ixmevel.callevel.interactions.comment.network.paging.CommentRepliesPagingSource
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reads and writes comments through InteractionsApi. Pages hold 20 comments and at most 100 stay
 * loaded; comments come with their permissions. A result code other than success fails the
 * post or delete.
 */
class CommentRepositoryImpl(private val api: InteractionsApi) : CommentRepository {

    companion object {
        /**
         * Also used as initialLoadSize, so the first load fetches 20 items instead of Paging's
         * default of three pages, which would be 60.
         */
        private const val PAGE_SIZE = 20
        /**
         * 100 items is five pages of 20. It stays above Paging's minimum of pageSize plus twice
         * the prefetch distance, which is 20 + 2×20 = 60 with the default prefetch. Past 100,
         * pages far from the viewport are dropped and reloaded when the user scrolls back.
         */
        private const val COMMENT_MAX_SIZE = 100
    }

    /**
     * This single array is shared by both paging sources, which request only the permissions.
     */
    private val includes = arrayOf(CommentInclude.PERMISSIONS.include)

    /**
     * With placeholders off, the list's size is the number of items actually loaded.
     */
    private fun pagingConfig() = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false,
        initialLoadSize = PAGE_SIZE, maxSize = COMMENT_MAX_SIZE)

    /**
     * Each call starts a separate pager and LiveData stream. Two calls load independently.
     */
    override fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>> =
        Pager(pagingConfig()) { CommentPagingSource(objectUuid, includes, api) }.liveData

    /**
     * Replies use the same page size and limit as comments.
     */
    override fun fetchReplies(objectUuid: String, commentUuid: String): LiveData<PagingData<Comment>> =
        Pager(pagingConfig()) { CommentRepliesPagingSource(objectUuid, commentUuid, includes, api) }.liveData

    /**
     * A new mapper is created per call to build the request DTO.
     */
    override fun postComment(postId: String, payload: PostCommentBody): Single<String> =
        api.postComment(postId, PostCommentDomainToDTOMapper().mapItem(payload, Unit))
            .map { response ->
                if (response.resultCode == WebServiceResult.Success.resultCode) {
                    response.data.commentUuid
                } else {
                    // Because it is thrown inside map, the exception reaches subscribers as the
                    // Single's onError.
                    throw Exception("Received non-success results code of ${response.resultCode} when posting a comment")
                }
            }

    /**
     * doOnError logs both transport failures and non-success codes, and the error still goes on to
     * the subscriber.
     */
    override fun deleteComment(postUuid: String, commentUuid: String): Completable =
        api.deleteComment(postUuid, commentUuid)
            .flatMapCompletable { response ->
                if (response.resultCode == WebServiceResult.Success.resultCode) {
                    Completable.complete()
                } else {
                    Completable.error(Exception("Received non-success results code of ${response.resultCode} when deleting a comment"))
                }
            }
            .doOnError { error -> logE(this, "error deleting comment", error) }
}
