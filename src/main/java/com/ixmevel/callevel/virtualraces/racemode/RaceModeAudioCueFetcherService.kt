/*
 * Runs the audio cue fetch controller inside a service that clients bind to. While a client is
 * bound, the service does nothing more. When the last client unbinds with a fetch still pending,
 * it goes to the foreground and reposts a progress notification each time the request list
 * changes. It stops itself once the controller completes its update stream. A later rebind cancels
 * that subscription and removes the notification.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A bound service that exposes the audio cue fetch state to its clients and, while unbound
 * with fetches still pending, keeps running in the foreground with a progress notification.
 */
class RaceModeAudioCueFetcherService: Service() {
    /**
     * Created lazily, once per service instance, so every binding shares one request list.
     */
    private val controller by lazy { RaceModeAudioCueFetcherServiceController.newInstance(this) }
    private val binder: IBinder by lazy { RaceModeAudioCueFetcherServiceBinder(controller) }
    /**
     * Set only while unbound with work pending; it is disposed on rebind and on destroy.
     */
    private var cueUpdateDisposable: Disposable? = null

    /**
     * Tapping the notification opens the race info screen for the request's event and race. If the
     * extras lack an event UUID, race UUID or event name, it opens the main activity on the
     * Explore tab instead. Only the sub-event name may be null.
     */
    private fun getLaunchIntent(request: RaceModeAudioCueFetcherServiceStateHolder.FetchCueRequest): Intent {
        val extras = request.notificationIntentExtras
        LogUtil.d(TAG, "Building launch intent from extras: $extras")

        val eventUUID = extras?.getString("event_uuid")
        val raceUUID = extras?.getString("race_uuid")
        val eventName = extras?.getString("event_name")
        val subEventName = extras?.getString("sub_event_name")

        return if (extras == null || eventUUID == null || raceUUID == null || eventName == null) {
            Intent(this, CalleVelActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("callevel.intent.extra.selectedNavItem", ExploreNavItem.internalName)
            }
        } else {
            VirtualRaceInfoActivity.newIntent(this, eventName, subEventName, eventUUID, raceUUID)
        }
    }

    private fun updateNotification(request: RaceModeAudioCueFetcherServiceStateHolder.FetchCueRequest): Notification {
        LogUtil.d(TAG, "Updating notification")
        val notificationIntent = getLaunchIntent(request)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras on every update, so the tap target follows the current first request.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Ongoing, so the user cannot swipe it away while downloads continue.
        return NotificationCompat.Builder(this, "MISCELLANEOUS")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.vr_race_downloading_audio_cues_notif))
            .setTicker(getString(R.string.vr_race_downloading_audio_cues_notif))
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setSmallIcon(R.drawable.rk_notification)
            .setWhen(System.currentTimeMillis())
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.rk_logo_circle))
            .setColor(ResourcesCompat.getColor(resources, R.color.primaryColor, theme))
            .build()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the unbound subscription from calling startForeground or stopSelf after the
        // service is destroyed.
        if (cueUpdateDisposable != null && cueUpdateDisposable?.isDisposed == false) {
            cueUpdateDisposable?.dispose()
        }

        LogUtil.d(TAG, "Service destroyed")
    }

    /**
     * Reached only because onUnbind returned true. A client is watching again, so the
     * notification-driving subscription ends and the foreground notification is removed.
     */
    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        LogUtil.d(TAG, "Rebound to client")
        if (cueUpdateDisposable != null && cueUpdateDisposable?.isDisposed == false) {
            cueUpdateDisposable?.dispose()
        }

        stopForeground(true)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.d(TAG, "Unbound from client")
        val activeRequest = controller.getActiveRequest()
        if (activeRequest == null) {
            LogUtil.d(TAG, "No pending tasks. Stopping service")
            stopSelf()
            // Returning false also means onRebind is not called for later bindings.
            return false
        }

        // Subscribe to request cue updates while client is unbound, stop service when all fetching
        // stops and update notification
        cueUpdateDisposable = controller.requestCueUpdates
            .filter { it.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { stopForeground(true) }
            .doAfterTerminate { stopSelf() }
            .map { it.first() }
            .map { updateNotification(it) }
            .subscribe(
                { notification -> startForeground(NOTIFICATION_ID, notification) },
                { e -> LogUtil.e(TAG, "Error in controller completion subscription", e) }
            )

        // Posted right away because the subscription's emissions arrive on a later main-thread
        // turn through observeOn. That subscription reposts under the same ID for each non-empty
        // list, showing its first request. When the controller completes the stream, it removes
        // the notification and stops the service.
        startForeground(NOTIFICATION_ID, updateNotification(activeRequest))
        return true
    }

    companion object {
        /**
         * Shared by every startForeground call, so each update replaces the same notification.
         */
        private const val NOTIFICATION_ID = 9000
        private const val TAG = "RaceModeAudioCueFetcherService"
    }
}
