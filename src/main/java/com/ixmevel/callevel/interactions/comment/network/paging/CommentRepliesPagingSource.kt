/*
 * Loads pages of replies to commentUuid under objectUuid, keyed by timestamp, reading data.replies
 * from fetchCommentReplies. loadSingle maps each reply DTO to a Comment and uses nextTimestamp as
 * the next key. previousKey is written after each successful load and becomes the prevKey of the
 * next page.
 */
package com.ixmevel.callevel.interactions.comment.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import com.ixmevel.callevel.interactions.api.InteractionsApi
import com.ixmevel.callevel.interactions.comment.data.mapper.CommentDtoToDomainMapper
import com.ixmevel.callevel.interactions.comment.domain.Comment

import io.reactivex.Single

/**
 * Takes the parent UUID ID for a given target and creates a paging source from that
 */
class CommentRepliesPagingSource(
    private val objectUuid: String,
    private val commentUuid: String,
    private val includeArray: Array<String>,
    private val api: InteractionsApi
) : RxPagingSource<Long, Comment>() {

    /**
     * Key of the latest successful load, so prevKey lags one page behind: keys null, T1 and T2
     * give prevKey null, null and T1.
     */
    private var previousKey: Long? = null

    private fun toLoadResult(comments: List<Comment>, nextTimestamp: Long?, previousKey: Long?): PagingSource.LoadResult<Long, Comment> =
        PagingSource.LoadResult.Page(
            data = comments,
            prevKey = previousKey,
            nextKey = if (comments.isEmpty()) {
                // A page with no replies gets no next key, which stops further loads.
                null
            } else nextTimestamp
        )

    override fun getRefreshKey(state: PagingState<Long, Comment>): Long? {
        // A refresh always restarts at the first page.
        return null
    }

    /**
     * Errors are returned as LoadResult.Error rather than as a failed Single.
     */
    override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Comment>> {
        val currentMapper = CommentDtoToDomainMapper()
        val currentKey = params.key
        // A null timestamp requests the first page, and the include names are sent
        // comma-separated.
        return api.fetchCommentReplies(
            objectUuid = objectUuid,
            commentUuid = commentUuid,
            includeString = includeArray.joinToString(),
            timestamp = currentKey
        ).map {
            val list: List<Comment> = it.data.replies.map { currentCommentDto ->
                currentMapper.mapItem(
                    item = currentCommentDto,
                    extras = Unit
                ) as Comment

            }
            val timestamp = it.data.nextTimestamp
            Pair(list, timestamp)
        }.map { toLoadResult(it.first, it.second, previousKey) }
            .doAfterSuccess {
                previousKey = currentKey
            }
            .onErrorReturn { e: Throwable -> LoadResult.Error(e) }
    }
}
