/*
 * Shows an alert asking the user to allow exact alarms, which cannot be cancelled by tapping away.
 * The positive button opens the system screen for that permission. The negative button finishes
 * the host Activity, or only dismisses the dialog when the context is not an Activity.
 */
package com.ixmevel.callevel.reminders.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder

class WorkoutReminderAlarmPermissionDialog(
    /**
     * A property responsible for context
     */
    private val context: Context
) {
    /**
     * function responsible for alarm permission dialog
     */
    fun show() {
        RKAlertDialogBuilder(context).apply {
            setTitle(context.getString(R.string.settings_alarmPopupTitle))
            setMessage(context.getString(R.string.settings_alarmPopupMessage))

            setPositiveButton(context.getString(R.string.global_settings)) { _, _ ->
                openSettings()
            }
            setNegativeButton(context.getString(com.ixmevel.callevel.api.R.string.global_cancel)) { dialog, _ ->
                closeActivity(dialog)
            }
            // Back presses and taps outside the dialog do nothing, so the user must choose one of
            // the two buttons.
            setCancelable(false)
        }.show()
    }

    private fun openSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        context.startActivity(intent)
    }

    private fun closeActivity(dialog: DialogInterface) {
        // Cancel ends the whole screen when the dialog was opened from an Activity; with any other
        // context, only the dialog is closed.
        if (context is Activity) {
            context.finish()
        } else {
            dialog.dismiss()
        }
    }
}
