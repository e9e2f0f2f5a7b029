/*
 * Loads one object's comments page by page from the web service, with a timestamp as the page key.
 * Each load maps the DTOs to domain comments and builds a page whose next key is the returned
 * timestamp. After a load succeeds, the key it requested is stored as the previous key for the
 * next page. Failures become error results rather than stream errors.
 */
package com.ixmevel.callevel.comment.network

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.mapper.CommentDtoToDomainMapper
import io.reactivex.Single

class CommentPagingSource(
    private val objectUuid: String,
    private val includeArray: Array<String>,
    private val rkWebService: RKWebService
) : RxPagingSource<Long, Comment>() {

    // Key of the last successfully loaded page, used as the previous key of the next page
    private var previousKey: Long? = null

    /**
     * Returning null makes a refresh start again from the first page, whose key is null.
     */
    override fun getRefreshKey(state: PagingState<Long, Comment>): Long? = null


    override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Comment>> {

        val mapper = CommentDtoToDomainMapper()


        val nextTimestamp = params.key

        return rkWebService.fetchComments(objectUuid, includeArray.joinToString(), nextTimestamp)
            .map { response ->
                response.data.comments.map {
                    mapper.mapItem(it, Unit)
                } to response.data.nextTimestamp
            }
            .map { (comments, lastTimestamp) -> toLoadResult(comments, lastTimestamp, previousKey) }
            .doAfterSuccess { previousKey = nextTimestamp }
            .onErrorReturn { LoadResult.Error(it) }
    }

    private fun toLoadResult(
        comments: List<Comment>,
        lastTimestamp: Long?,
        previousKey: Long?
    ): LoadResult<Long, Comment> {
        // An empty page gets a null next key, which ends loading even if the server sent a
        // timestamp.
        return LoadResult.Page(
            data = comments,
            prevKey = previousKey,
            nextKey = if (comments.isEmpty()) null else lastTimestamp
        )
    }
}
