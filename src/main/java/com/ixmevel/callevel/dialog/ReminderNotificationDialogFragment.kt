/*
 * Two-button dialog about the exact-alarm permission: its cancellation callback opens the system
 * screen for granting that permission, and its completion callback only closes the dialog.
 */
package com.ixmevel.callevel.dialog

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment

class ReminderNotificationDialogFragment : BaseTwoButtonDialogFragment() {
    override fun postCancellationNotification() {
        // requireContext throws if the fragment is no longer attached when this callback runs.
        requireContext().startActivity(Intent().apply {
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        })
    }

    override fun postCompletionNotification() {
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context) = ReminderNotificationDialogFragment().apply {
            // Title, message and the two button labels are resolved from the given context right
            // away, in this order.
            addStringArguments(
                context.getString(R.string.settings_alarmPopupTitle),
                context.getString(R.string.settings_alarmPopupMessage),
                context.getString(R.string.global_settings),
                context.getString(com.ixmevel.callevel.api.R.string.global_cancel)
            )
        }
    }
}
