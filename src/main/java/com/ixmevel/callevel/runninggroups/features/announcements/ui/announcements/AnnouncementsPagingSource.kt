/*
 * Loads one running group's announcements page by page for the Paging library. Each load asks the
 * web service for the group, requested size and page index, maps every DTO to a domain
 * announcement, and wraps the list as a page whose neighbour keys come from that index.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcements

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runninggroups.api.RunningGroupsApi
import com.ixmevel.callevel.runninggroups.features.announcements.data.dto.AnnouncementDTO
import com.ixmevel.callevel.runninggroups.features.announcements.data.mapper.AnnouncementDtoToDomainMapper
import com.ixmevel.callevel.runninggroups.features.announcements.domain.Announcement
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AnnouncementsPagingSource(
    private val groupUuid: String,
    private val webService: RunningGroupsApi,
    private val mapper: Mapper<AnnouncementDTO, Announcement, Unit> = AnnouncementDtoToDomainMapper(),
) : RxPagingSource<Int, Announcement>() {
    private fun toLoadResult(
        data: List<Announcement>,
        position: Int
    ): LoadResult<Int, Announcement> {
        // Page 0 has no previous key, and an empty list ends paging; a non-empty page at position
        // 3 gets keys 2 and 4.
        return LoadResult.Page(
            data = data,
            prevKey = if (position == STARTING_PAGE_INDEX) null else position - 1,
            nextKey = if (data.isEmpty()) null else position + 1,
        )
    }

    /**
     * Returning null makes every refresh restart from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Announcement>): Int? = null

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, Announcement>> {
        // The initial load carries no key, so it starts at page 0.
        val position = params.key ?: STARTING_PAGE_INDEX
        // The call runs on the IO scheduler, and any failure becomes a LoadResult.Error instead of
        // an error signal.
        return webService.getAnnouncements(
            groupUuid,
            params.loadSize,
            position
        )
            .subscribeOn(Schedulers.io())
            .map { response ->
                response.data.announcements.map { dto ->
                    mapper.mapItem(dto, Unit)
                }
            }
            .map { announcementList ->
                toLoadResult(announcementList, position)
            }
            .onErrorReturn { e ->
                return@onErrorReturn LoadResult.Error(e)
            }
    }

    companion object {
        private const val STARTING_PAGE_INDEX = 0
    }
}
