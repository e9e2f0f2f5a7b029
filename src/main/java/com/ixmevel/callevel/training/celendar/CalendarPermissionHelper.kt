/*
 * Asks for calendar read and write access from an activity and suspends the caller until the user
 * has answered. requestCalendarPermissions is the entry point: it returns true at once when both
 * permissions are held. Otherwise it shows an explanation dialog whose Continue button starts the
 * system request, or, when the user has blocked further prompts, a dialog that links to the app
 * settings. A CompletableDeferred shared between the explanation dialog and the launcher callback
 * carries the answer back to the suspended caller.
 */
package com.ixmevel.callevel.training.celendar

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

class CalendarPermissionHelper(
    private val activity: BaseActivity,
    private val scope: CoroutineScope = MainScope()
) {

    /**
     * Registered in the constructor because AndroidX only lets an activity register result
     * launchers before it is started, so the helper must be built early in the activity's life. An
     * empty result map counts as not granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = activity
        .registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { permissions ->
            val granted = permissions.isNotEmpty() && permissions.values.all { it }
            if (!granted) {
                // Reaching here after a denial means the system will no longer show its prompt, so
                // the only way forward is the settings screen.
                if (isPermissionPermanentlyDenied()) {
                    scope.launch(Dispatchers.Main) {
                        showPermissionSettingsDialog()
                    }
                }
            }
            // Completes the deferred created by showCalendarPermissionExplanation; the Continue
            // button does not complete it, so this is what resumes the caller after a system
            // prompt.
            permissionDeferred?.complete(granted)
        }

    private var permissionDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Set only when Continue is pressed and kept only in this instance. Before the first request
     * the rationale check also returns false, so without this flag a first-time user would be sent
     * to settings.
     */
    private var permissionRequested = false

    /**
     * True when either permission is denied and Android would not show a rationale for it, meaning
     * it is blocked after a denial.
     */
    private fun isPermissionPermanentlyDenied(): Boolean {
        val readDenied = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
        val writeDenied = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
        return (readDenied && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)) ||
                (writeDenied && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR))
    }

    private suspend fun showCalendarPermissionExplanation(): Boolean {
        // A fresh deferred for each call, so an answer from an earlier dialog cannot finish this
        // one.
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
                    permissionDeferred?.complete(false)
                }
                .show()
        }
        // Suspends until Cancel is pressed, the dialog is dismissed, or the system permission result arrives.
        return permissionDeferred!!.await()
    }

    /**
     * Returns as soon as the dialog is shown and does not wait for the user's choice.
     */
    private suspend fun showPermissionSettingsDialog() {
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.calendar_access_title))
                .setMessage(activity.getString(R.string.calendar_access_settings_description))
                .setPositiveButton(activity.getString(R.string.calendar_access_open_settings)) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // Points the app-details settings screen at this app's own package.
                        data = Uri.fromParts("package", activity.packageName, null)
                    }
                    activity.startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    fun hasCalendarPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED
    }

    suspend fun requestCalendarPermissions(): Boolean {
        return if (hasCalendarPermissions()) {
            true
        } else {
            // Example: the user has chosen not to be asked again, so this call shows the settings
            // dialog and returns false without waiting. On the first call the flag is false, so
            // the explanation dialog appears instead.
            if (permissionRequested && isPermissionPermanentlyDenied()) {
                showPermissionSettingsDialog()
                false
            } else {
                showCalendarPermissionExplanation()
            }
        }
    }
}
