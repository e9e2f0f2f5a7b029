package com.ixmevel.callevel.api.retrofit

import com.ixmevel.callevel.notification.data.NotificationResponseDTO
import com.ixmevel.callevel.notification.data.NotificationViewedTimeDTO
import com.ixmevel.callevel.notification.data.SetNotificationViewedTimeResponseDTO
import com.ixmevel.callevel.notification.data.UnviewedNotificationResponseDTO
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The notifications inbox endpoints of [RKWebService] (a Kotlin interface, so that callers may
 * name the arguments).
 */
interface NotificationsInboxWebService {

    /** Number of the user's notifications newer than the last viewed time. */
    @GET("deviceApi/notifications/unviewed")
    fun unviewedNotifications(): Single<UnviewedNotificationResponseDTO>

    /**
     * One page of notifications older than [param] (epoch ms), newest first; [options] are the
     * include/exclude filters (key to notification type).
     */
    @GET("deviceApi/notifications")
    fun fetchNotifications(
        @Query("timestamp") param: Long,
        @QueryMap options: Map<String, String>
    ): Single<NotificationResponseDTO>

    @POST("deviceApi/notifications/viewed")
    fun markNotificationsAsViewed(@Body viewedTime: NotificationViewedTimeDTO): Single<SetNotificationViewedTimeResponseDTO>
}
