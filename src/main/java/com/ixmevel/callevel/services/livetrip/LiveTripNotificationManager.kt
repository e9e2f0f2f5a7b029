/*
 * Builds the ongoing tracking notification for each live-trip Status and turns taps on its pause
 * and resume buttons back into state changes. buildNotification creates a content PendingIntent
 * and a stop PendingIntent, both aimed at CalleVelActivity, then picks one of four private
 * builders. The pause and resume buttons fire broadcasts instead of opening the activity. While
 * registered through listenForNotificationUpdates, this object receives those broadcasts in
 * onReceive, logs the click and forwards it to the bound LiveTripStateUpdater.
 * bindLiveTripStateUpdater must run before any such broadcast arrives, and
 * stopListeningForNotificationUpdates unregisters only after a listen call.
 */
package com.ixmevel.callevel.services.livetrip

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.intent.CalleVelIntent
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R

class LiveTripNotificationManager(
    private val eventLogger: EventLogger,
    private val registrar: BroadcastReceiverRegistrar,
    private val liveTripCountdownProvider: LiveTripCountDownProvider,
    private val intentFilterCreator: IntentFilterCreator
) : BroadcastReceiver(), LiveTripNotificationManagerType {

    companion object {

        /**
         * Supplies the logger from EventLoggerFactory and a CalleVelIntentFilterWrapper, so
         * callers pass only the registrar and countdown source and get back the interface type.
         */
        @JvmStatic
        fun newInstance(
            registrar: BroadcastReceiverRegistrar,
            liveTripCountdownProvider: LiveTripCountDownProvider
        ): LiveTripNotificationManagerType {

            return LiveTripNotificationManager(
                EventLoggerFactory.getEventLogger(),
                registrar,
                liveTripCountdownProvider,
                CalleVelIntentFilterWrapper()
            )
        }
    }

    /**
     * Set only by bindLiveTripStateUpdater; onReceive reads it without a check, so a pause or
     * resume broadcast before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var liveTripStateUpdater: LiveTripStateUpdater
    /**
     * True from listenForNotificationUpdates until stopListeningForNotificationUpdates, and is the
     * only thing deciding whether stop calls the registrar.
     */
    private var listeningForNotificationUpdates: Boolean = false

    /**
     * Used for PRE_TRACK and COUNTDOWN: title, text and icons but no action buttons, so no pause
     * broadcast can come from this notification.
     */
    private fun buildLiveTripNoActionNotification(
        context: Context,
        contentIntent: PendingIntent
    ): Notification {
        // Every builder uses the same channel id and setOngoing(true), so each status change swaps
        // the content of one persistent notification that the user cannot swipe away.
        return NotificationCompat.Builder(context, "CalleVelService")
            .setContentTitle(context.getString(R.string.global_app_name))
            .setContentText(context.getString(R.string.trackingNotificationContent))
            .setSmallIcon(R.drawable.rk_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.rk_logo_circle
                )
            )
            .setColor(
                ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)
            )
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .setTicker(context.getString(R.string.trackingNotificationContent))
            .build()
    }

    private fun buildLiveTripNotification(
        context: Context,
        stopPendingIntent: PendingIntent,
        contentIntent: PendingIntent
    ): Notification {
        // Shares request code 0 with the resume intent; the PendingIntents stay distinct because
        // their actions differ, and intent comparison looks at the action.
        val pausePendingIntent = PendingIntent.getBroadcast(
            context, 0,
            CalleVelIntent("callevel.intent.action.notification.pauseActivity", context),
            PendingIntent.FLAG_IMMUTABLE
        )

        // Actions appear in the order added, so pause is the first button and stop the second.
        return NotificationCompat.Builder(context, "CalleVelService")
            .setContentTitle(context.getString(R.string.global_app_name))
            .setContentText(context.getString(R.string.trackingNotificationContent))
            .setSmallIcon(R.drawable.rk_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.rk_logo_circle
                )
            )
            .setColor(
                ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)
            )
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .setTicker(context.getString(R.string.trackingNotificationContent))
            .addAction(
                R.drawable.notification_pause,
                context.getString(R.string.notification_pauseActivity),
                pausePendingIntent
            )
            .addAction(
                R.drawable.notification_stop,
                context.getString(R.string.notification_stopActivity),
                stopPendingIntent
            )
            .build()
    }

    private fun buildPausedNotification(
        context: Context,
        stopPendingIntent: PendingIntent,
        contentIntent: PendingIntent
    ): Notification {
        // Resume takes the place of pause; in onReceive it is forwarded without the countdown
        // check that pause gets.
        val resumePendingIntent = PendingIntent.getBroadcast(
            context, 0,
            CalleVelIntent("callevel.intent.action.notification.resumeActivity", context),
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(context, "CalleVelService")
            .setContentTitle(context.getString(R.string.global_app_name))
            .setContentText(context.getString(R.string.trackingNotificationPaused))
            .setSmallIcon(R.drawable.rk_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.rk_logo_circle
                )
            )
            .setColor(
                ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)
            )
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .setTicker(context.getString(R.string.trackingNotificationPaused))
            .addAction(
                R.drawable.notification_resume,
                context.getString(R.string.notification_resumeActivity),
                resumePendingIntent
            )
            .addAction(
                R.drawable.notification_stop,
                context.getString(R.string.notification_stopActivity),
                stopPendingIntent
            )
            .build()
    }

    /**
     * Shared by SUSPENDED and POST_TRACK: stopped text, no buttons, still ongoing and still
     * opening the activity when tapped.
     */
    private fun buildStoppedTripNotification(
        context: Context,
        contentIntent: PendingIntent
    ): Notification {
        return NotificationCompat.Builder(context, "CalleVelService")
            .setContentTitle(context.getString(R.string.global_app_name))
            .setContentText(context.getString(R.string.trackingNotificationStopped))
            .setSmallIcon(R.drawable.rk_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.rk_logo_circle
                )
            )
            .setColor(
                ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)
            )
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .setTicker(context.getString(R.string.trackingNotificationStopped))
            .build()
    }

    /*****************************************************
     * Live Trip Notification Builder Public Functions
     *****************************************************/
    override fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater) {
        // Replaces any earlier updater; later pause and resume broadcasts go to the newest one.
        this.liveTripStateUpdater = liveTripStateUpdater
    }

    override fun buildNotification(context: Context, status: Status): Notification {

        val activityShowIntent = Intent(context, CalleVelActivity::class.java).apply {
            // Reuses an existing CalleVelActivity on the stack and clears the activities above
            // it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            action = "callevel.intent.action.showActivity"
        }

        // FLAG_UPDATE_CURRENT lets each rebuild reuse the matching PendingIntent with this
        // intent's data, and FLAG_IMMUTABLE stops the sender's intent from being filled in by
        // others.
        val contentIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                activityShowIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        // Stop is routed to the activity rather than to onReceive, which is why its action is
        // absent from the broadcast filter.
        val stopIntent = Intent(context, CalleVelActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            action = "callevel.intent.action.notification.stopActivity"
        }

        val stopPendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        // The when has no else branch, so it covers every Status and a new Status value will not
        // compile until it gets one here. For example, PAUSED gives trackingNotificationPaused
        // text with resume and stop buttons.
        return when (status) {
            Status.PRE_TRACK -> buildLiveTripNoActionNotification(context, contentIntent)
            Status.COUNTDOWN -> buildLiveTripNoActionNotification(context, contentIntent)
            Status.TRACKING -> buildLiveTripNotification(context, stopPendingIntent, contentIntent)
            Status.PAUSED -> buildPausedNotification(context, stopPendingIntent, contentIntent)
            Status.SUSPENDED -> buildStoppedTripNotification(context, contentIntent)
            Status.POST_TRACK -> buildStoppedTripNotification(context, contentIntent)
        }
    }

    override fun listenForNotificationUpdates() {
        // These strings must equal the actions in the pause and resume PendingIntents exactly, or
        // taps never reach onReceive.
        val intentFilter = intentFilterCreator.createIntentFilter(
            listOf(
                "callevel.intent.action.notification.pauseActivity",
                "callevel.intent.action.notification.resumeActivity"
            )
        )
        // The flag is set before registering, so a registrar failure still leaves stop believing
        // registration happened.
        listeningForNotificationUpdates = true

        registrar.registerBroadcastReceiver(this, intentFilter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, a null action or any other action matches no branch and does nothing.
        when (intent?.action) {
            "callevel.intent.action.notification.pauseActivity" -> {
                // The click is logged before the countdown check, so a pause ignored during the
                // countdown still records a Pause event.
                eventLogger.logClickEvent("Pause", "Notification")
                // Pausing is ignored while the countdown is still running
                if (liveTripCountdownProvider.getCountdownCount() <= 0) {
                    // Reached only when getCountdownCount returns 0 or less; a count of 3 skips
                    // it, while 0 pauses.
                    liveTripStateUpdater.pauseActivity()
                }
            }
            "callevel.intent.action.notification.resumeActivity" -> {
                eventLogger.logClickEvent("Resume", "Notification")
                // No countdown or state check; every resume tap is passed straight to the updater.
                liveTripStateUpdater.resumeActivity()
            }
        }
    }

    override fun stopListeningForNotificationUpdates() {
        // Without a prior listen call the registrar is left alone, so a repeated or unmatched stop
        // makes no unregister call.
        if (listeningForNotificationUpdates) {
            registrar.unregisterBroadcastReceiver(this)
        }

        // Reset even when nothing was registered, so the next stop is again a no-op until listen
        // runs.
        listeningForNotificationUpdates = false
    }
}
