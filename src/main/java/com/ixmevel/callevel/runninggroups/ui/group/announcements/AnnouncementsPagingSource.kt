/*
 * Loads a running group's announcements page by page for the Paging library using RxJava. Each
 * load fetches one page number from the web service on the IO scheduler and maps every DTO to the
 * domain type. The list is then wrapped in a page whose keys point to the neighbouring page
 * numbers. Any error becomes an error result rather than failing the stream.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupAnnouncementDTO
import com.ixmevel.callevel.runningGroups.data.mappers.RunningGroupsAnnouncementDtoToDomainMapper
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class AnnouncementsPagingSource(
    private val groupUuid: String,
    private val rkWebService: RKWebService,
    private val mapper: Mapper<RunningGroupAnnouncementDTO, RunningGroupAnnouncement, Unit> = RunningGroupsAnnouncementDtoToDomainMapper()
) : RxPagingSource<Int, RunningGroupAnnouncement>() {

    /**
     * Returning null means every refresh restarts at page 0 instead of near the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, RunningGroupAnnouncement>): Int? = null

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, RunningGroupAnnouncement>> {
        // Start refresh at page 0 if undefined.
        val nextPageNumber = params.key ?: 0

        return rkWebService.getRGAnnouncements(groupUuid, params.loadSize, nextPageNumber)
            .subscribeOn(Schedulers.io())
            .map { response ->
                response.data.announcements.map { mapper.mapItem(it, Unit) }
            }
            .map { announcementsList -> toLoadResult(announcementsList, nextPageNumber) }
            .onErrorReturn {
                // Emitting LoadResult.Error lets Paging show an error state and retry, rather than
                // the Single terminating with the exception.
                LoadResult.Error(it)
            }
    }

    private fun toLoadResult(
        list: List<RunningGroupAnnouncement>,
        nextPageNumber: Int
    ): LoadResult<Int, RunningGroupAnnouncement> {
        // For example, page 0 gives prevKey null and nextKey 1 when it has items. An empty page
        // gives nextKey null, which stops further appends.
        return LoadResult.Page(
            data = list,
            prevKey = if (nextPageNumber == 0) null else nextPageNumber - 1,
            nextKey = if (list.isNotEmpty()) nextPageNumber + 1 else null,
        )
    }
}
