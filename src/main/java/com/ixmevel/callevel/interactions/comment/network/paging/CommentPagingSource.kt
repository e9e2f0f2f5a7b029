/*
 * Loads pages of comments for objectUuid from InteractionsApi, keyed by timestamp. loadSingle
 * sends the current key, maps each returned DTO to a Comment and uses the server's nextTimestamp
 * as the next key. The only state is previousKey, which is written after each successful load and
 * used as the prevKey of the following one.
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
 * Takes a target uuid ID for a given target and creates a paging source from that
 */
class CommentPagingSource(
    private val objectUuid: String,
    private val includeArray: Array<String>,
    private val api: InteractionsApi
) : RxPagingSource<Long, Comment>() {

    /**
     * Holds the key of the last successful load and starts null. Loads with keys null, T1 and T2
     * get prevKey null, null and T1.
     */
    private var previousKey: Long? = null

    private fun toLoadResult(comments: List<Comment>, nextTimestamp: Long?, previousKey: Long?): PagingSource.LoadResult<Long, Comment> =
        PagingSource.LoadResult.Page(
            data = comments,
            prevKey = previousKey,
            nextKey = if (comments.isEmpty()) {
                // An empty page ends paging even if the server sent a timestamp.
                null
            } else nextTimestamp
        )

    override fun getRefreshKey(state: PagingState<Long, Comment>): Long? {
        // Null makes a refresh start again from the first page, whose key is null.
        return null
    }

    /**
     * Failures are turned into LoadResult.Error, so the paging library gets an error result
     * instead of a failed Single.
     */
    override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Comment>> {
        val currentMapper = CommentDtoToDomainMapper()
        val currentKey = params.key
        // includeArray is joined with the default ", " separator, and a null key asks for the
        // first page.
        return api.fetchComments(
            objectUuid = objectUuid,
            includeString = includeArray.joinToString(),
            timestamp = currentKey
        ).map {
            val list: List<Comment> = it.data.comments.map { currentCommentDto ->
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
