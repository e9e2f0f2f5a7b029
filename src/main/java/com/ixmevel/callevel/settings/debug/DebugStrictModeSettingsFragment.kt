/*
 * Builds the Strict Mode debug screen from an XML preference resource and wires two of its
 * entries. The ANR switch opens a confirmation dialog from DebugAppNotRespondingDetector on each
 * click and sets its checked state from the Boolean the dialog emits. Every such subscription goes
 * into one CompositeDisposable, which is disposed in onDestroy. The database delay entry accepts
 * only numeric input and shows its DBStrictMode as a summary that is refreshed after each change.
 */
package com.ixmevel.callevel.settings.debug

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.database.DBStrictMode
import com.ixmevel.callevel.database.DBStrictModeSetting
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.util.DebugAppNotRespondingDetector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the Strict Mode debug preferences screen.
 */
class DebugStrictModeSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Holds every dialog subscription so that onDestroy can dispose them together, and no result
     * reaches the switch after the fragment is destroyed.
     */
    private val disposables = CompositeDisposable()

    private fun setupANRDetector() {
        val preference = findPreference<SwitchPreferenceCompat>(getString(R.string.anrDetectionPreferenceKey))
        preference?.let { switchPreference ->
            val anrDetector = DebugAppNotRespondingDetector.newInstance(requireContext())
            switchPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                disposables.add(anrDetector
                        .showConfirmationDialog()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ toggleEnabled ->
                            switchPreference.isChecked = toggleEnabled
                        }, { error ->
                            logE(error)
                        }))
                return@OnPreferenceClickListener true
            }
            // Sets the starting state from the detector before any click; later states come only
            // from the dialog result.
            switchPreference.isChecked = anrDetector.getShouldEnable()
        }
    }

    private fun setupDBStrictMode() {
        val preference = findPreference<EditTextPreference>(
            getString(R.string.db_strict_mode_delay_pref_key)
        )

        preference?.let { pref ->
            val strictModeSetting = DBStrictModeSetting.newInstance(requireContext())
            // Restricts the edit field to number input, since the value is a delay shown in
            // milliseconds.
            pref.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            updateDBStrictModeDelaySummary(pref, strictModeSetting.getMode())

            val handler = Handler(Looper.getMainLooper())

            // The change listener runs before the new value is stored, so the summary is re-read
            // from strictModeSetting 500 ms later instead of being built from the new value.
            // Returning true lets the change be saved.
            pref.setOnPreferenceChangeListener { _, _ ->
                handler.postDelayed(
                    {
                        updateDBStrictModeDelaySummary(pref, strictModeSetting.getMode())
                    },
                    500
                )

                return@setOnPreferenceChangeListener true
            }
        }
    }

    private fun updateDBStrictModeDelaySummary(pref: EditTextPreference, value: DBStrictMode) {
        pref.summary = when (value) {
            is DBStrictMode.On -> "${value.delayMs} ms"
            // If the fragment is detached, context is null and the summary becomes null.
            DBStrictMode.Off -> context?.getString(R.string.strict_mode_db_disabled)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load preferences
        setPreferencesFromResource(
            com.ixmevel.callevel.pro.R.xml.debug_strict_mode_preferences,
            rootKey
        )

        // Application Not Responding (ANR) detection
        setupANRDetector()
        // setPreferencesFromResource must run first, because both setup methods look up their
        // preferences in the inflated hierarchy and skip silently when findPreference returns
        // null.
        setupDBStrictMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
}
