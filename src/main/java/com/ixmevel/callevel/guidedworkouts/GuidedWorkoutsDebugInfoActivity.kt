/*
 * Shows a guided-workouts debug screen with the user's internal flag, the last content and state
 * sync times, and a switch bound to the guidedWorkoutsUseMockData user setting. onCreate inflates
 * the binding, then fills the views, then listens to the switch, so the binding exists before
 * either step uses it. Both Rx subscriptions are added to autoDisposable, and the helpers are
 * built lazily on first use.
 */
package com.ixmevel.callevel.guidedWorkouts

import android.os.Bundle

import com.ixmevel.callevel.guidedworkouts.repository.UserSettingsSyncTimestampHolder
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.GuidedWorkoutsDebugInfoBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.widget.RxCompoundButton

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.DateFormat
import java.util.Date

class GuidedWorkoutsDebugInfoActivity : BaseActivity() {

    private lateinit var binding: GuidedWorkoutsDebugInfoBinding

    /**
     * Used only to supply the system locale for dateFormat.
     */
    private val localeProvider: LocaleProvider by lazy {
        LocaleFactory.provider(this)
    }

    private val userSettings: UserSettings by lazy {
        UserSettingsFactory.getInstance(applicationContext)
    }

    private val rkPreferenceManager: RKPreferenceManager by lazy {
        RKPreferenceManager.getInstance(applicationContext)
    }

    /**
     * Wraps the same lazily created userSettings, so sync times come from the settings instance
     * this screen also writes the mock flag to.
     */
    private val userSettingsTimestampHolder: UserSettingsSyncTimestampHolder by lazy {
        UserSettingsSyncTimestampHolder(userSettings)
    }

    /**
     * Long date with short time in the system locale, built once and reused for both timestamps.
     */
    private val dateFormat: DateFormat by lazy {
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, localeProvider.getSystemLocale())
    }

    companion object {
        private val TAG = GuidedWorkoutsDebugInfoActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsDebugInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateValues()
        observeForMockDataChanges()
    }

    /**
     * The switch is set before observeForMockDataChanges subscribes, so the initial value
     * RxBinding emits on subscribe is the stored one and the same value is written back.
     */
    private fun updateValues() {
        binding.userInternalValue.text = rkPreferenceManager.isInternal.toString()
        setTimestampValues()
        binding.useMockDataSwitch.isChecked = userSettings.getBoolean("guidedWorkoutsUseMockData")
    }

    private fun observeForMockDataChanges() {
        // Each toggle, true or false, is written straight to user settings, and a stream error is
        // only logged.
        autoDisposable.add(RxCompoundButton.checkedChanges(binding.useMockDataSwitch).subscribe({
            userSettings.setBoolean("guidedWorkoutsUseMockData", it)
        }, {
            LogUtil.e(TAG, "Error on checked changes for mock data", it)
        }))
    }

    /**
     * zipWith pairs one content and one state timestamp, so neither label updates until both
     * arrive. For example, 1,500 seconds becomes 1,500,000 ms before formatting, and the labels
     * are set on the main thread.
     */
    private fun setTimestampValues() {
        // Sync timestamps are stored in seconds; convert to millis for Date
        autoDisposable.add(userSettingsTimestampHolder.lastContentSyncTimestamp
            .zipWith(userSettingsTimestampHolder.lastStateSyncTimestamp) { contentSyncSeconds, stateSyncSeconds -> Pair(contentSyncSeconds.times(1000).toLong(), stateSyncSeconds.times(1000).toLong()) }
            .map { times -> Pair(Date(times.first), Date(times.second)) }
            .map { times -> Pair(dateFormat.format(times.first), dateFormat.format(times.second)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                binding.contentSyncValue.text = it.first
                binding.stateSyncValue.text = it.second
            }, {
                LogUtil.e(TAG, "Error fetching sync timestamps", it)
            }))
    }
}
