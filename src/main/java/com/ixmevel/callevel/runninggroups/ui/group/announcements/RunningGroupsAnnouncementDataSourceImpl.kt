/*
 * Wraps the running-group announcement calls of RKWebService as RxJava streams, plus a paged
 * LiveData feed. Each Rx method compares the response's resultCode with WebServiceResult.Success
 * and throws on any other code. RxJava turns that throw into an onError signal for subscribers.
 * The class keeps no state beyond the injected web service.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.data.dto.RunninGroupsCreateNewAnnouncementDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement

import io.reactivex.Completable
import io.reactivex.Single

class RunningGroupsAnnouncementDataSourceImpl(
    private val rkWebService: RKWebService
) : RunningGroupsAnnouncementDataSource {

    override fun createAnnouncement(groupUuid: String, payload: RunningGroupNewAnnouncement): Completable =
        rkWebService.createRGAnnouncement(groupUuid, with (payload) {
                // The DTO takes groupUuid from the payload, not from the parameter. Privacy level
                // is sent as its enum ordinal, so reordering the enum constants changes the value
                // sent.
                RunninGroupsCreateNewAnnouncementDTO(payload.groupUuid.toString(), message, title, privacyLevel.ordinal, imageIds) }
        ).flatMapCompletable {
            if (it.resultCode == WebServiceResult.Success.resultCode) {
                Completable.complete()
            } else {
                // A throw inside flatMapCompletable becomes an onError, so the doOnError below
                // logs it before it reaches the subscriber.
                throw Exception("Received non-success results code of ${it.resultCode} when creating new Running Group Announcement")
            }
        }
        .doOnError { LogUtil.e("RGDataSource", "This broke ${it.message}") }

    override fun deleteAnnouncement(groupUuid: String, announcementUuid: String): Completable =
            rkWebService.deleteRGAnnouncement(groupUuid, announcementUuid).flatMapCompletable {
                // A success code alone is not enough: the echoed announcementUuid must also equal
                // the requested one, or the stream errors.
                if (it.resultCode == WebServiceResult.Success.resultCode && it.data.announcementUuid == announcementUuid) {
                    Completable.complete()
                } else {
                    throw Exception("Received non-success results code of ${it.resultCode} when deleting announcementUuid $announcementUuid")
                }
            }

    override fun getAnnouncementsPaging(groupUuid: String): LiveData<PagingData<RunningGroupAnnouncement>> {
        // Pages hold 15 items, the first load fetches 25, and at most 100 items stay in memory
        // before older pages are dropped; with no placeholders, the list size equals the loaded
        // count.
        return Pager(PagingConfig(15, enablePlaceholders = false, initialLoadSize = 25, maxSize = 100)) {
            // Pager calls this factory whenever it needs a source, for example after invalidation,
            // so each call builds a new instance.
            AnnouncementsPagingSource(groupUuid, rkWebService)
        }.liveData
    }

    override fun getNumberUnviewedAnnouncements(groupUuid: String, viewedTime: Long): Single<RGAnnouncementUnViewedDTO> =
        rkWebService.getNumberUnviewedRGAnnouncements(groupUuid, viewedTime).map { response ->
            if (response.resultCode == WebServiceResult.Success.resultCode) {
                // The response data is emitted only on success.
                response.data
            } else {
                throw Exception("Received non-success results code of ${response.resultCode} when fetching nb of unviewed announcements")
            }
        }

    override fun setAnnouncementsViewedTime(groupUuid: String, payload: RGAnnouncementViewedTimeDTO): Completable =
            rkWebService.setRGAnnouncementsViewedTime(groupUuid, payload).flatMapCompletable {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    Completable.complete()
                } else {
                    throw Exception("Received non-success results code of ${it.resultCode} when posting the latest viewed time for announcements")
                }
            }.doOnError { logE(this, it) }
}
