/*
 * Builds the ongoing live-trip notification for each trip Status and turns taps on its pause and
 * resume buttons into calls on the bound LiveTripStateUpdater. buildNotification picks one of four
 * builders by status. TRACKING and PAUSED add action buttons whose broadcasts reach onReceive only
 * between listenForNotificationUpdates and stopListeningForNotificationUpdates. Content and stop
 * taps open the TripsModule activity instead. bindLiveTripStateUpdater must run before any button
 * broadcast arrives, and the large icon bitmap is decoded once and shared by every notification
 * built later.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.LiveTripStateUpdater
import com.ixmevel.callevel.services.livetrip.Status
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.ixmevel.callevel.core.intent.CalleVelIntent
import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.TripsModule

/**
 * Acts both as the notification builder and as the BroadcastReceiver registered through registrar.
 * The countdown provider gates pausing, and the filter creator builds the filter for the two
 * button actions. The constructor is internal, so code outside the module goes through
 * newInstance.
 */
class LiveTripNotificationManager internal constructor(private val eventLogger: EventLogger,
                                                       private val registrar: BroadcastReceiverRegistrar,
                                                       private val liveTripCountdownProvider: LiveTripCountDownProvider,
                                                       private val intentFilterCreator: IntentFilterCreator) : BroadcastReceiver(), LiveTripNotificationManagerType {

    /**
     * Set only by bindLiveTripStateUpdater; because it is lateinit, onReceive throws if a button
     * broadcast arrives before binding.
     */
    private lateinit var liveTripStateUpdater: LiveTripStateUpdater

    /**
     * Null until loadLargeIcon first decodes it, then reused for every notification.
     */
    private var largeIcon: Bitmap? = null

    /**
     * True between listen and stop, so unregistering happens only after a registration was made.
     */
    private var listeningForNotificationUpdates = false

    /**
     * Used for PRE_TRACK and COUNTDOWN: tracking text with no pause or stop button, and tapping
     * only opens the activity.
     */
    private fun buildLiveTripNoActionNotification(context: Context, contentIntent: PendingIntent): Notification {
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.global_app_name))
                .setContentText(context.getString(R.string.trackingNotificationContent))
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(loadLargeIcon(context))
                .setColor(ResourcesCompat.getColor(context.resources, R.color.ctaBackground, context.theme))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.trackingNotificationContent))
                .build()
    }

    private fun buildLiveTripNotification(context: Context, stopPendingIntent: PendingIntent, contentIntent: PendingIntent): Notification {
        // A broadcast rather than an activity intent, so the tap reaches onReceive instead of
        // opening a screen, and it has an effect only while this receiver is registered.
        val pausePendingIntent = PendingIntent.getBroadcast(context, 0,
                CalleVelIntent(PAUSE_ACTIVITY_NOTIFICATION_INTENT, context),
                PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.global_app_name))
                .setContentText(context.getString(R.string.trackingNotificationContent))
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(loadLargeIcon(context))
                .setColor(ResourcesCompat.getColor(context.resources, R.color.ctaBackground, context.theme))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.trackingNotificationContent))
                .addAction(R.drawable.notification_pause, context.getString(R.string.notification_pauseActivity), pausePendingIntent)
                .addAction(R.drawable.notification_stop, context.getString(R.string.notification_stopActivity), stopPendingIntent)
                .build()
    }

    /**
     * Same layout as the tracking notification, but with paused text and a resume button in place
     * of pause.
     */
    private fun buildPausedNotification(context: Context, stopPendingIntent: PendingIntent, contentIntent: PendingIntent): Notification {
        // Resume and pause both use request code 0 but differ in action, so the system keeps them
        // as separate PendingIntents.
        val resumePendingIntent = PendingIntent.getBroadcast(context, 0,
                CalleVelIntent(RESUME_ACTIVITY_NOTIFICATION_INTENT, context),
                PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.global_app_name))
                .setContentText(context.getString(R.string.trackingNotificationPaused))
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(loadLargeIcon(context))
                .setColor(ResourcesCompat.getColor(context.resources, R.color.ctaBackground, context.theme))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.trackingNotificationPaused))
                .addAction(R.drawable.notification_resume, context.getString(R.string.notification_resumeActivity), resumePendingIntent)
                .addAction(R.drawable.notification_stop, context.getString(R.string.notification_stopActivity), stopPendingIntent)
                .build()
    }

    /**
     * Used for SUSPENDED and POST_TRACK: stopped text and no buttons, yet still ongoing, so the
     * user cannot swipe it away.
     */
    private fun buildStoppedTripNotification(context: Context, contentIntent: PendingIntent): Notification {
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.global_app_name))
                .setContentText(context.getString(R.string.trackingNotificationStopped))
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(loadLargeIcon(context))
                .setColor(ResourcesCompat.getColor(context.resources, R.color.ctaBackground, context.theme))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.trackingNotificationStopped))
                .build()
    }

    /**
     * Returns the cached bitmap when present; otherwise decodes the logo once with this context
     * and stores it, so later calls ignore their context.
     */
    private fun loadLargeIcon(context: Context): Bitmap {
        if (largeIcon != null) {
            return largeIcon as Bitmap
        }

        largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.rk_logo_circle)
        return largeIcon as Bitmap
    }

    /**
     * A later call replaces the updater that onReceive forwards to.
     */
    override fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater) {
        this.liveTripStateUpdater = liveTripStateUpdater
    }

    /**
     * Creates the content and stop intents on every call. Both open the TripsModule activity with
     * FLAG_ACTIVITY_CLEAR_TOP and share request code 0, but their actions differ, so each is a
     * distinct PendingIntent.
     */
    override fun buildNotification(context: Context, status: Status): Notification {
        val contentIntent = PendingIntent.getActivity(context, 0,
                Intent(context, TripsModule.getIntentClass()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = SHOW_ACTIVITY_INTENT
                }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val stopPendingIntent = PendingIntent.getActivity(context, 0,
                Intent(context, TripsModule.getIntentClass()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = STOP_ACTIVITY_INTENT
                }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // Exhaustive with no else, so a new Status value needs a branch here. Example: PAUSED
        // yields paused text with resume and stop buttons.
        return when (status) {
            Status.PRE_TRACK -> buildLiveTripNoActionNotification(context, contentIntent!!)

            Status.COUNTDOWN -> buildLiveTripNoActionNotification(context, contentIntent!!)

            Status.TRACKING -> buildLiveTripNotification(context, stopPendingIntent!!, contentIntent!!)

            Status.PAUSED -> buildPausedNotification(context, stopPendingIntent!!, contentIntent!!)

            Status.SUSPENDED -> buildStoppedTripNotification(context, contentIntent!!)

            Status.POST_TRACK -> buildStoppedTripNotification(context, contentIntent!!)
        }
    }

    /**
     * Registers for the pause and resume actions only; stop and content taps go to the activity
     * and never arrive here.
     */
    override fun listenForNotificationUpdates() {
        val filter = intentFilterCreator.createIntentFilter(listOf(PAUSE_ACTIVITY_NOTIFICATION_INTENT,
                RESUME_ACTIVITY_NOTIFICATION_INTENT))

        listeningForNotificationUpdates = true
        registrar.registerBroadcastReceiver(this, filter)
    }

    /**
     * Logs each pause or resume click under the Notification screen name, then forwards it; a null
     * intent or any other action does nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            PAUSE_ACTIVITY_NOTIFICATION_INTENT -> {
                eventLogger.logClickEvent(EVENT_NAME_PAUSE_BUTTON,
                        EVENT_SCREEN_NAME_NOTIFICATION)
                // Pause is ignored while a countdown runs: with countdownCount 3 the click is
                // logged but nothing pauses, and at 0 it pauses. Resume has no such check.
                if (liveTripCountdownProvider.countdownCount <= 0) {
                    liveTripStateUpdater.pauseActivity()
                }
            }
            RESUME_ACTIVITY_NOTIFICATION_INTENT -> {
                eventLogger.logClickEvent(EVENT_NAME_RESUME_BUTTON,
                        EVENT_SCREEN_NAME_NOTIFICATION)
                liveTripStateUpdater.resumeActivity()
            }
        }
    }

    override fun stopListeningForNotificationUpdates() {
        // Skips unregistering when not listening, so calling this without a prior listen, or
        // twice, makes no unregister call.
        if(listeningForNotificationUpdates) registrar.unregisterBroadcastReceiver(this)
        listeningForNotificationUpdates = false
    }

    /**
     * The action strings both build the intents and, for pause and resume, filter the broadcasts;
     * every notification posts to CHANNEL_ID.
     */
    companion object {
        private const val CHANNEL_ID = "CalleVelService"
        private const val SHOW_ACTIVITY_INTENT = "callevel.intent.action.showActivity"
        private const val STOP_ACTIVITY_INTENT = "callevel.intent.action.notification.stopActivity"
        private const val PAUSE_ACTIVITY_NOTIFICATION_INTENT = "callevel.intent.action.notification.pauseActivity"
        private const val RESUME_ACTIVITY_NOTIFICATION_INTENT = "callevel.intent.action.notification.resumeActivity"
        private const val EVENT_NAME_PAUSE_BUTTON = "Pause"
        private const val EVENT_NAME_RESUME_BUTTON = "Resume"
        private const val EVENT_SCREEN_NAME_NOTIFICATION = "Notification"

        /**
         * Supplies the logger from EventLoggerFactory and a CalleVelIntentFilterWrapper; the
         * caller must still bind a state updater.
         */
        @JvmStatic
        fun newInstance(registrar: BroadcastReceiverRegistrar,
                        liveTripCountdownProvider: LiveTripCountDownProvider):
                LiveTripNotificationManagerType {
            val eventLogger = EventLoggerFactory.getEventLogger()
            return LiveTripNotificationManager(eventLogger, registrar, liveTripCountdownProvider,
                    CalleVelIntentFilterWrapper())
        }
    }
}
