/*
 * newInstance fills the base two-button dialog's title, message and two button labels from string
 * resources. The cancel path only closes the dialog. The confirm path launches the system
 * notification settings page for this app's package.
 */
package com.ixmevel.callevel.dialog

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment

/**
 * Tells the user that the app's notifications are turned off, and opens the app's notification
 * settings when they choose to turn them on.
 */
class PushNotificationsDialogFragment : BaseTwoButtonDialogFragment() {

    override fun postCancellationNotification() {
        dismiss()
    }

    override fun postCompletionNotification() {
        // A detached fragment has no context, so nothing is launched.
        val context = context ?: return
        // This settings action, available from API 26, needs EXTRA_APP_PACKAGE to know which app's
        // page to show.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        startActivity(intent)
    }

    companion object {
        fun newInstance(context: Context): PushNotificationsDialogFragment {
            val fragment = PushNotificationsDialogFragment()
            // The four strings go in order: title, message, cancel label, then the settings button
            // label.
            fragment.addStringArguments(
                context.getString(R.string.push_notifications_dialog_title),
                context.getString(R.string.push_notifications_dialog_message),
                context.getString(R.string.global_cancel),
                context.getString(R.string.enable_tracking_notifications_dialog_go_to_settings),
            )
            return fragment
        }
    }
}
