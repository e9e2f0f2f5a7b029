/*
 * Fetches replies to one comment page by page for RxJava paging: each load sends its key to the
 * web service, maps the replies to domain comments, and wraps them into a page or an error result,
 * using the server's next timestamp as the next key.
 */
package com.ixmevel.callevel.comment.network

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.mapper.CommentDtoToDomainMapper

import io.reactivex.Single

class CommentRepliesPagingSource(
    private val objectUuid: String,
    private val commentUuid: String,
    private val includeArray: Array<String>,
    private val rkWebService: RKWebService
) : RxPagingSource<Long, Comment>() {
    /**
     * Key of the last successful load, set after each success, so each new page's prevKey is the
     * key that was used before it.
     */
    private var previousKey: Long? = null

    override fun getRefreshKey(state: PagingState<Long, Comment>): Long? {
        return null
    }

    override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Comment>> {
        val mapper = CommentDtoToDomainMapper()
        val key = params.key
        // The key is null on the first load and on every refresh, since getRefreshKey returns
        // null.
        return rkWebService.fetchCommentReplies(objectUuid, commentUuid, includeArray.joinToString(), key)
            .map { response ->
                response.data.replies.map { mapper.mapItem(it, Unit) } to response.data.nextTimestamp
            }
            .map { (data, nextOffset) -> toLoadResult(data, nextOffset, previousKey) }
            .doAfterSuccess { previousKey = key }
            .onErrorReturn { LoadResult.Error(it) }
    }

    private fun toLoadResult(
        data: List<Comment>,
        nextOffset: Long?,
        prevOffset: Long?
    ): LoadResult<Long, Comment> {
        // An empty reply list ends paging with a null nextKey, even when the server still returns
        // a timestamp.
        return LoadResult.Page(
            data = data,
            prevKey = prevOffset,
            nextKey = if (data.isEmpty()) null else nextOffset
        )
    }
}
