/*
 * Creates or updates the scheduled notification for a generating id and notification type. It
 * looks up the existing record on an io thread, wraps the outcome as Found or NotFound, then
 * either updates that record's date or inserts a newly built record. Scheduled notifications are
 * pushed at the end whether this succeeds or fails.
 */
package com.ixmevel.callevel.training.database.managers

import android.annotation.SuppressLint

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.training.database.managers.ScheduledNotificationQuery.Found
import com.ixmevel.callevel.training.database.managers.ScheduledNotificationQuery.NotFound
import com.ixmevel.callevel.training.notificaiton.ScheduledNotification

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The Disposable returned by subscribe is not kept, so the caller cannot cancel or observe this
 * work.
 */
@SuppressLint("CheckResult")
internal fun ScheduledNotificationManager.saveOrUpdate(
    generatingId: UUID,
    type: NotificationType,
    scheduledDate: Date
) {
    this.scheduledNotificationForGeneratingId(generatingId, type)
        .subscribeOn(Schedulers.io())
        .map {
            when {
                // A record with a non-null id counts as existing. Only its date is updated, keyed
                // by generatingId, so the passed type is not used on this path.
                it.id != null -> {
                    Found(generatingId ,scheduledDate)
                }
                else -> {
                    // The offset is the zone's raw offset in whole hours, excluding DST and
                    // truncated. For example, -18000000 ms gives -5, and +5:30 (19800000 ms) gives
                    // 5.
                    NotFound(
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
            }
        }
        .switchIfEmpty(Maybe.fromCallable {
            // An empty lookup builds the same new record as the null-id case, so both paths end in
            // an insert and the stream never completes empty.
            NotFound(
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
        .doFinally {
            // doFinally runs after the subscriber's callback has handled success, and also runs on
            // error or disposal.
            this.pushScheduledNotifications()
        }
        .subscribe({
            when (it) {
                is Found -> {
                    this.updateScheduledNotificationForGeneratingId(it.generatingId, it.scheduledDate)
                }
                is NotFound -> {
                    this.saveScheduledNotification(it.newScheduledNotification)
                }
            }
        } , {
            // Lookup or mapping errors are only logged, and the caller gets no signal of failure.
            LogUtil.e("ScheduledNotificationManager", "saveOrUpdateNotificationForGeneratingId", it)
        })
}
