/*
 * Saves or updates the stored schedule for one generating id and notification type, asynchronously
 * on the io scheduler. The lookup result becomes a ScheduledNotificationQuery, and the subscriber
 * branches on it to update the date or insert a new record. pushScheduledNotifications runs
 * afterward on success, error or disposal.
 */
package com.ixmevel.callevel.database.managers

import android.annotation.SuppressLint
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notification.ScheduledNotification
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The Disposable from subscribe is discarded, so callers can neither await nor cancel the work.
 */
@SuppressLint("CheckResult")
fun ScheduledNotificationManager.saveOrUpdate(
    generatingId: UUID,
    type: NotificationType,
    scheduledDate: Date
) {
    scheduledNotificationForGeneratingId(generatingId, type)
        .subscribeOn(Schedulers.io())
        .map { scheduledNotification ->
            return@map if (scheduledNotification.id != null) {
                ScheduledNotificationQuery.Found(generatingId, scheduledDate)
            } else {
                // The offset is in whole hours from the default zone's raw offset, which excludes
                // daylight saving and truncates: 19,800,000 ms (+5:30) gives 5.
                ScheduledNotificationQuery.NotFound(
                    ScheduledNotification(
                        UUID.randomUUID(),
                        type,
                        scheduledDate,
                        TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().rawOffset.toLong()),
                        generatingId,
                        Date()
                    )
                )
            }
        }.switchIfEmpty(Maybe.fromCallable {
            // An empty lookup gets the same kind of new record, built lazily only when the lookup
            // is empty.
            ScheduledNotificationQuery.NotFound(
                ScheduledNotification(
                    UUID.randomUUID(),
                    type,
                    scheduledDate,
                    TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().rawOffset.toLong()),
                    generatingId,
                    Date()
                )
            )
        })
        .doFinally { pushScheduledNotifications() }
        .subscribe({ notification ->
            when (notification) {
                is ScheduledNotificationQuery.Found -> {
                    updateScheduledNotificationForGeneratingId(
                        notification.generatingId,
                        notification.scheduledDate
                    )
                }
                is ScheduledNotificationQuery.NotFound -> {
                    saveScheduledNotification(notification.newScheduledNotification)
                }
            }
        },{
            LogUtil.e("ScheduledNotificationManager", "saveOrUpdateNotificationForGeneratingId", it)
        })}
