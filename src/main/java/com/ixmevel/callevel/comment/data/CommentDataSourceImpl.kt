/*
 * Backs the comment data layer with the RK web service. Comment lists and reply threads become
 * paged LiveData streams, while posting and deleting are single Rx calls whose result code is
 * checked. Both paged methods use the same paging settings and request only the permissions
 * include. Non-success result codes are turned into errors inside the Rx chain, so callers see
 * them through onError rather than as values.
 */
package com.ixmevel.callevel.comment.data

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentInclude
import com.ixmevel.callevel.comment.mapper.PostCommentDomainToDTOMapper
import com.ixmevel.callevel.comment.network.CommentPagingSource
import com.ixmevel.callevel.comment.network.CommentRepliesPagingSource
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.comment.network.PostCommentBodyDTO
import com.ixmevel.callevel.comment.network.PostCommentDataDTO
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.logging.log.logE

import io.reactivex.Completable
import io.reactivex.Single

class CommentDataSourceImpl(private val rkWebService: RKWebService): CommentDataSource {

    companion object {
        /**
         * The page size and the initial load are both 20 items. With the default prefetch distance
         * equal to the page size, a maxSize of 100 still meets Paging's minimum of 20 + 2 × 20 =
         * 60. It also caps how many loaded items are kept before old pages are dropped.
         */
        private const val PAGE_SIZE = 20
        private const val COMMENT_MAX_SIZE = 100
    }

    override fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>> {
        val includes = arrayOf(CommentInclude.PERMISSIONS.include)
        val pagingConfig = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false,
            initialLoadSize = PAGE_SIZE, maxSize = COMMENT_MAX_SIZE)
        // The factory builds a fresh CommentPagingSource on every call, because Paging needs a new
        // source after each invalidation.
        return Pager(pagingConfig) {
            CommentPagingSource(objectUuid, includes, rkWebService)
        }.liveData
    }

    override fun fetchReplies(objectUuid: String, commentUuid: String): LiveData<PagingData<Comment>> {
        val includes = arrayOf(CommentInclude.PERMISSIONS.include)
        val pagingConfig = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false,
            initialLoadSize = PAGE_SIZE, maxSize = COMMENT_MAX_SIZE)
        return Pager(pagingConfig) {
            CommentRepliesPagingSource(objectUuid, commentUuid, includes, rkWebService)
        }.liveData
    }

    override fun postComment(objectUuid: String, comment: PostCommentBody): Single<PostCommentDataDTO> {
        val mapper: Mapper<PostCommentBody, PostCommentBodyDTO, Unit> = PostCommentDomainToDTOMapper()
        // Throwing inside map makes the Single fail, so only a success code yields response.data.
        return rkWebService.postComment(objectUuid, mapper.mapItem(comment, Unit))
            .map { response ->
                if (response.resultCode == WebServiceResult.Success.resultCode) {
                    response.data
                } else {
                    throw Exception("Received non-success results code of ${response.resultCode} when posting a comment")
                }
            }
    }

    override fun deleteComment(objectUuid: String, commentUuid: String): Completable {
        return rkWebService.deleteComment(objectUuid, commentUuid)
            .flatMapCompletable { response ->
                if (response.resultCode == WebServiceResult.Success.resultCode) {
                    Completable.complete()
                } else {
                    throw Exception("Received non-success results code of ${response.resultCode} when deleting a comment")
                }
            }
            .doOnError { error ->
                logE(this, "error deleting comment", error)
            }
    }
}
