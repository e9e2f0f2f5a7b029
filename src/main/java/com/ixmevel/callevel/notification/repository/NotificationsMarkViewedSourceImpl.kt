/*
 * Marks the user's notifications as viewed through the web service by sending the viewed time in
 * epoch milliseconds, then turns the response into a Completable.
 */
package com.ixmevel.callevel.notification.repository


import com.ixmevel.callevel.notifications.repository.NotificationsMarkViewedSource
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.notification.data.NotificationViewedTimeDTO
import io.reactivex.Completable
import java.util.Date

class NotificationsMarkViewedSourceImpl(private val webService: RKWebService) : NotificationsMarkViewedSource {

    override fun markNotificationsAsViewed(viewedTime: Date) : Completable {
        return webService
            .markNotificationsAsViewed(NotificationViewedTimeDTO(viewedTime.time))
            .flatMapCompletable {
                // A result code other than the success code is thrown inside flatMapCompletable,
                // and RxJava delivers it as onError instead of completing.
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    // throw an exception here so the completable emits an error
                    throw Exception("Received non-success results code of ${it.resultCode} when marking notif as viewed")
                } else {
                    Completable.complete()
                }
            }
    }
}
