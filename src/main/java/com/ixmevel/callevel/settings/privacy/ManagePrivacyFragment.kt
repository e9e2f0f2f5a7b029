/*
 * Shows a privacy settings screen with two list preferences, one for auto-sharing activities and
 * one for auto-sharing maps, backed by the default SharedPreferences. onCreate loads the stored
 * values into the widgets and registers the fragment as their change listener. Each change is
 * written under the preference key as a string. A change to activity sharing also caps map sharing
 * so that it is never more permissive. The settings are then synced through SettingsWebClient.
 */
package com.ixmevel.callevel.settings.privacy

import com.ixmevel.callevel.settings.SettingWebResponse
import com.ixmevel.callevel.settings.SettingsWebClient
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.preference.Preference

import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.preference.settings.PrivacySetting
import com.ixmevel.callevel.preference.utils.RKListPreference
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BasePreferenceFragment
import com.google.common.base.Optional

class ManagePrivacyFragment : BasePreferenceFragment(), Preference.OnPreferenceChangeListener {

    companion object {
        fun newInstance(): ManagePrivacyFragment {
            return ManagePrivacyFragment()
        }
    }

    private val viewEventName: Optional<String> = Optional.of("app.settings.privacy")
    private val loggableType: Optional<LoggableType> = Optional.of(LoggableType.SETTINGS)
    /**
     * Null when the key is absent from the XML or is not an RKListPreference, which is why every
     * use is null-safe.
     */
    private var autoShareActivityPref: RKListPreference? = null
    private var autoShareMapPref: RKListPreference? = null
    /**
     * Assigned in onCreate, so change handling relies on onCreate having run first.
     */
    private lateinit var appPrefs: SharedPreferences

    override fun getLoggableType(): Optional<LoggableType> = loggableType

    override fun getViewEventName(): Optional<String> = viewEventName

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.manage_privacy, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPrefs = PreferenceManager.getDefaultSharedPreferences(activity?.applicationContext)
        autoShareActivityPref = findPreference<Preference>("autoShare") as? RKListPreference
        autoShareMapPref = findPreference<Preference>("autoShareMap") as? RKListPreference

        autoShareActivityPref?.let {
            it.summary = it.getEntry().toString()
            // The string resource supplies the value when nothing has been stored under the key
            // yet.
            it.value = appPrefs.getString("autoShare", getString(R.string.autoSharePreferenceDefault))
            it.onPreferenceChangeListener = this
        }

        autoShareMapPref?.let {
            it.summary = it.getEntry().toString()
            it.value = appPrefs.getString("autoShareMap", getString(R.string.autoShareMapPreferenceDefault))
            it.onPreferenceChangeListener = this
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val preferenceKey = preference.key
        // List values must be numeric strings, because a non-numeric value makes toInt throw.
        setPrivacySettingForListPreference(preferenceKey, (newValue as String).toInt())
        syncPrivacySettings()
        // Returning true lets the widget keep the new value as well.
        return true
    }

    /**
     * A null key writes nothing; otherwise the map cap is queued on the same editor so both writes
     * are applied together.
     */
    private fun setPrivacySettingForListPreference(key: String?, value: Int) {
        if (key != null) {
            val editor = appPrefs.edit()
            editor.putString(key, value.toString())

            if (isChangingShareActivitySetting(key)) {
                restrictShareMapSetting(value, editor)
            }
            editor.apply()
        }
    }

    /**
     * Keeps the map sharing setting from being more permissive than the new activity sharing setting.
     */
    private fun restrictShareMapSetting(autoShareValue: Int, editor: SharedPreferences.Editor) {
        val newAutoShareValue = PrivacySetting.fromPreferenceListValue(autoShareValue)
        // The map widget still holds its current value here, or ONLY_ME when it has none.
        val currentMapPrivacySetting = PrivacySetting.fromPreferenceListValue(getAutoShareMapValue().toInt())
        // An unrecognized list value maps to null and skips the cap; for example, a map setting
        // greaterThan the new activity setting is lowered to equal it.
        if (newAutoShareValue != null &&
            currentMapPrivacySetting != null && currentMapPrivacySetting.greaterThan(newAutoShareValue)) {
            // The visible widget is updated along with the stored value so the two stay in step.
            setAutoShareMapValue(newAutoShareValue.preferenceListValue.toString())
            editor.putString("autoShareMap", newAutoShareValue.preferenceListValue.toString())
        }
    }

    private fun setAutoShareMapValue(value: String) {
        autoShareMapPref?.value = value
    }

    private fun isChangingShareActivitySetting(preferenceKey: String?): Boolean = "autoShare" == preferenceKey

    private fun getAutoShareMapValue(): String {
        return if (autoShareMapPref?.value != null) {
            autoShareMapPref!!.value.toString()
        } else {
            PrivacySetting.ONLY_ME.preferenceListValue.toString()
        }
    }

    private fun syncPrivacySettings() {
        SettingsWebClient(requireContext())
            .setUserSettings(SettingWebResponse()
                .settingResponse
            )
    }
}
