/*
 * Asks for calendar read and write permission through an explanation dialog and awaits the user's
 * answer as a Boolean. requestCalendarPermissions picks the path: true if both are already held,
 * the explanation dialog if no request has been made or the user can still be asked, otherwise a
 * dialog that opens the app's system settings. The dialog buttons and the permission launcher's
 * callback share one CompletableDeferred, and whichever completes it first decides the result. The
 * launcher is registered when the helper is built, so the helper must be created before the
 * activity reaches the STARTED state.
 */
package com.ixmevel.callevel.training.calendar

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.base.BaseActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper class to manage calendar permission requests and UI
 */
class CalendarPermissionHelper(
    private val activity: BaseActivity,
    private val scope: CoroutineScope = MainScope()
) {

    /**
     * Recreated for each explanation dialog; completing an already completed deferred has no
     * effect, so only the first answer counts.
     */
    private var permissionDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Set only when the user taps Continue, so the permanent-denial check is not trusted before
     * any request has been made.
     */
    private var permissionRequested = false

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val granted = permissions.isNotEmpty() && permissions.all { it.value }

            if (!granted) {
                // On a denial where the user can no longer be asked, the settings dialog is queued
                // on the main thread, and the result is still completed below.
                if (isPermissionPermanentlyDenied()) {
                    scope.launch(Dispatchers.Main) {
                        showPermissionSettingsDialog()
                    }
                }
            }

            // Resumes the coroutine waiting in showCalendarPermissionExplanation.
            permissionDeferred?.complete(granted)
        }

    /**
     * Reports permanent denial when either permission is missing and no rationale may be shown.
     * That call also returns false before any request, so the result is only meaningful once
     * permissionRequested is true.
     */
    private fun isPermissionPermanentlyDenied(): Boolean {
        val readDenied = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_CALENDAR
        ) != PackageManager.PERMISSION_GRANTED

        val writeDenied = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_CALENDAR
        ) != PackageManager.PERMISSION_GRANTED

        val readRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.READ_CALENDAR
        )

        val writeRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.WRITE_CALENDAR
        )

        return (readDenied && !readRationale) || (writeDenied && !writeRationale)
    }

    private suspend fun showCalendarPermissionExplanation(): Boolean {
        // A fresh deferred for this dialog, replacing any earlier one.
        permissionDeferred = CompletableDeferred()

        withContext(Dispatchers.Main) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.calendar_access_title))
                .setMessage(activity.getString(R.string.calendar_access_description))
                .setPositiveButton(activity.getString(R.string.global_continue)) { _, _ ->
                    permissionRequested = true
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                        )
                    )
                }
                .setNegativeButton(activity.getString(R.string.global_cancel)) { _, _ ->
                    permissionDeferred?.complete(false)
                }
                .setOnCancelListener {
                    // Back press or tapping outside the dialog counts as a refusal.
                    permissionDeferred?.complete(false)
                }
                .show()
        }

        // Suspends until the permission result, the Cancel button or dismissing the dialog
        // completes the deferred.
        return permissionDeferred!!.await()
    }

    /**
     * Show a dialog explaining how to enable permissions in settings
     */
    private suspend fun showPermissionSettingsDialog() {
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.calendar_access_title))
                .setMessage(activity.getString(R.string.calendar_access_settings_description))
                .setPositiveButton(activity.getString(R.string.calendar_access_open_settings)) { _, _ ->
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                    // Opens this app's details page in system settings; nothing here waits for the
                    // user to return.
                    activity.startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }



    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    fun hasCalendarPermissions(): Boolean {
        val read = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED

        val write = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.WRITE_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED

        return read && write
    }


    suspend fun requestCalendarPermissions(): Boolean {
        // For example, a first call without permissions shows the explanation. After the user has
        // tapped Continue and permanently denied access, later calls show the settings dialog and
        // return false at once.
        return if (hasCalendarPermissions()) true
        else if (!permissionRequested || !isPermissionPermanentlyDenied()) showCalendarPermissionExplanation()
        else {
            showPermissionSettingsDialog()
            false
        }
    }
}
