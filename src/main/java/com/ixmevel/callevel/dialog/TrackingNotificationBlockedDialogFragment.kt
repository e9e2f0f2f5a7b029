/*
 * Shows a two-button dialog about blocked tracking notifications, built by newInstance from four
 * localized strings handed to the base dialog. When the base class reports a cancel or a
 * completion, the matching override first logs a click event through logClickEvent. It then passes
 * a result constant to the delegate set by bindDelegate. The delegate is the only shared state: if
 * it was never bound, taps are still logged but no result is forwarded.
 */
package com.ixmevel.callevel.dialog

import android.content.Context
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment
import com.google.common.base.Optional

/**
 * Used to notify users that recording will be affected when push notifications are blocked on their phone
 */
class TrackingNotificationBlockedDialogFragment : BaseTwoButtonDialogFragment() {
    /**
     * Stays null until bindDelegate runs, and the two post overrides check it before forwarding a
     * result.
     */
    private var delegate: TrackingNotificationBlockedInterface? = null
    /**
     * Used both as the page and as the click source in every event this dialog logs.
     */
    private val PAGE_NAME = "app.start.trackingnotificationblockeddialog"

    /**
     * Caller attributes are copied into a new map, so null yields an empty map. The internal-only
     * map then tags every click as a cardio-activity click on this page with loggable id "none".
     */
    private fun logClickEvent(eventName: String, clickedThing: String, clickIntent: String, attributes: Map<String, String>?) {
        val attributeMap = HashMap<String, String>()
        attributes?.let { eventAttributes ->
            attributeMap.putAll(eventAttributes)
        }

        val internalOnlyAttributes = HashMap<EventProperty, String>()
        internalOnlyAttributes[EventProperty.EVENT_TYPE] = "Click"
        internalOnlyAttributes[EventProperty.PAGE] = PAGE_NAME
        internalOnlyAttributes[EventProperty.LOGGABLE_TYPE] = LoggableType.ACTIVITY_CARDIO.name
        internalOnlyAttributes[EventProperty.LOGGABLE_ID] = "none"
        internalOnlyAttributes[EventProperty.CLICKED_THING] = clickedThing
        internalOnlyAttributes[EventProperty.CLICK_INTENT] = clickIntent
        internalOnlyAttributes[EventProperty.CLICK_SOURCE] = PAGE_NAME

        EventLoggerFactory.getEventLogger().logClickEvent(
                eventName,
                PAGE_NAME,
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(attributeMap),
                Optional.of(internalOnlyAttributes))
    }

    /**
     * Log user clicks
     */
    private fun logTrackingNotificationBlockedDialogClicked(isGoToSettings: Boolean) {
        // Only the clicked thing and the intent vary: false gives the "Cancel" pair and true the
        // "Go To Settings" pair. No extra attributes are passed.
        logClickEvent(
                "TrackingNotificationBlockedDialog",
                if (isGoToSettings) "TrackingNotificationBlockedDialog Go To Settings" else "TrackingNotificationBlockedDialog Cancel",
                if (isGoToSettings) "User tapped Go To Settings when TrackingNotificationBlockedDialog popped up." else "User tapped Cancel when TrackingNotificationBlockedDialog popped up.",
                null)
    }

    /**
     * Binds a delegate to the dialog fragment.
     * @param delegate
     * the delegate to bind.
     */
    fun bindDelegate(delegate: TrackingNotificationBlockedInterface) {
        this.delegate = delegate
    }

    /**
     * posts a notification when the dialog is cancelled.
     */
    override fun postCancellationNotification() {
        // Logging runs before the delegate check and happens whether or not a delegate is bound.
        logTrackingNotificationBlockedDialogClicked(false)
        if (delegate != null) {
            delegate?.cancelTrackingNotificationBlockedDialogFragment(TrackingNotificationDialogResult.CANCEL)
        }
    }

    /**
     * posts a notification when the dialog is completed.
     */
    override fun postCompletionNotification() {
        // True marks the Go To Settings button, whose label newInstance passes as the completion
        // string.
        logTrackingNotificationBlockedDialogClicked(true)
        if (delegate != null) {
            delegate?.completeTrackingNotificationBlockedDialogFragment(TrackingNotificationDialogResult.COMPLETE)
        }
    }

    companion object {
        /**
         * Creates a new instance of this dialog.
         * @param context
         * the context used to obtain localized strings
         * @return a new TrackingNotificationBlockedDialogFragment
         */
        fun newInstance(context: Context): TrackingNotificationBlockedDialogFragment {
            val fragment = TrackingNotificationBlockedDialogFragment()
            // The strings reach addStringArguments in this order: channel id, message, cancel
            // label, completion label.
            val channelId = context.getString(R.string.channel_id_activity_tracking)
            val message = context.getString(R.string.enable_tracking_notifications_dialog_message)
            val cancel = context.getString(R.string.global_cancel)
            val complete = context.getString(R.string.enable_tracking_notifications_dialog_go_to_settings)
            fragment.addStringArguments(channelId, message, cancel, complete)
            return fragment
        }
    }

    /**
     * Each delegate callback receives the constant matching its own name: CANCEL for cancellation
     * and COMPLETE for completion.
     */
    enum class TrackingNotificationDialogResult {
        COMPLETE, CANCEL //Ok, Go to Notifications Settings
    }
}
