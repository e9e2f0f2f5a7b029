package com.ixmevel.callevel.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.ui.R
import io.reactivex.Single

/**
 * The developer tool that reports a blocked main thread. This build carries no such watchdog, so
 * the detector has nothing to start; it keeps the developer's choice (the strict mode settings' switch).
 */
class DebugAppNotRespondingDetector private constructor(private val context: Context) {

    private val key: String get() = context.getString(R.string.anrDetectionPreferenceKey)

    fun getShouldEnable(): Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false)

    /**
     * Asks whether to detect a blocked main thread, keeps the answer and emits it (a dismissed
     * dialog keeps the setting as it was).
     */
    fun showConfirmationDialog(): Single<Boolean> = Single.create { emitter ->
        val save = { enable: Boolean ->
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, enable).apply()
            emitter.onSuccess(enable)
        }
        AlertDialog.Builder(context)
            .setMessage(R.string.anr_detection_confirmation)
            .setPositiveButton(R.string.anr_detection_enable) { _, _ -> save(true) }
            .setNegativeButton(R.string.anr_detection_disable) { _, _ -> save(false) }
            .setOnCancelListener { emitter.onSuccess(getShouldEnable()) }
            .show()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): DebugAppNotRespondingDetector = DebugAppNotRespondingDetector(context)
    }
}
