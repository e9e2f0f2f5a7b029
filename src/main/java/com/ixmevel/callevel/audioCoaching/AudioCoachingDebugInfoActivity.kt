/*
 * Shows an audio coaching debug screen with whether the user is internal, the last content and
 * state sync times, and a switch bound to the "audioCoachingUseMockData" preference. onCreate
 * inflates the binding, then updateValues fills every view, and only then does
 * observeForMockDataChanges start writing switch changes back. Both Rx subscriptions go into
 * autoDisposable, which BaseActivity holds.
 */
package com.ixmevel.callevel.audioCoaching

import android.os.Bundle

import com.ixmevel.callevel.audioCoaching.repository.UserSettingsSyncTimestampHolder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.AudioCoachingDebugInfoBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.text.DateFormat
import java.util.Date

class AudioCoachingDebugInfoActivity : BaseActivity() {
    companion object {
        private val tag = AudioCoachingDebugInfoActivity::class.java.simpleName
    }

    private lateinit var binding: AudioCoachingDebugInfoBinding

    private val rkPreferenceManager: RKPreferenceManager by lazy {
        RKPreferenceManager.getInstance(applicationContext)
    }

    private val userSettingsTimestampHolder: UserSettingsSyncTimestampHolder by lazy {
        UserSettingsSyncTimestampHolder(rkPreferenceManager)
    }

    private val dateFormat: DateFormat by lazy {
        // Uses a long date with a short time in the locale stored in preferences, not the device
        // default; because it is lazy, it is created on its first format call.
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, rkPreferenceManager.systemLocale)
    }

    private fun observeForMockDataChanges() {
        // Every emission, including the initial one that checkedChanges sends on subscription, is
        // stored as the preference value; errors are logged and not rethrown.
        val mockDataDisposable = binding.useMockDataSwitch.checkedChanges()
            .subscribe(
                { useMockData -> rkPreferenceManager.setBoolean("audioCoachingUseMockData", useMockData) },
                { error -> LogUtil.e(tag, "Error on checked changes for mock data", error) }
            )
        autoDisposable.add(mockDataDisposable)
    }

    /**
     * zipWith waits for one value from each timestamp source and pairs them, so neither label
     * changes until both are known. An error from either source is only logged, and the labels
     * keep their layout text. For example, a stored 1,500 becomes 1,500,000 ms before formatting.
     * observeOn moves the last step to the main thread because the views are written there.
     */
    private fun setTimestampValues() {
        // Sync timestamps are stored in seconds; Date expects milliseconds
        val syncTimestampDisposable = userSettingsTimestampHolder.lastContentSyncTimestamp
            .zipWith(userSettingsTimestampHolder.lastStateSyncTimestamp, BiFunction { content, state -> Pair((content * 1000L).toLong(), (state * 1000L).toLong()) })
            .map { dates -> Pair(Date(dates.first), Date(dates.second)) }
            .map { dates -> Pair(dateFormat.format(dates.first), dateFormat.format(dates.second)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dates ->
                    binding.contentSyncValue.text = dates.first
                    binding.stateSyncValue.text = dates.second
                },
                { error ->
                    LogUtil.e(tag, "Error fetching sync timestamps", error)
                }
            )
        autoDisposable.add(syncTimestampDisposable)
    }

    private fun updateValues() {
        binding.userInternalValue.text = "${rkPreferenceManager.isInternal}"
        setTimestampValues()
        // This is set before the switch is observed, so the initial checkedChanges emission writes
        // back the value just read instead of the layout default.
        binding.useMockDataSwitch.isChecked = rkPreferenceManager.getBoolean("audioCoachingUseMockData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioCoachingDebugInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        updateValues()
        observeForMockDataChanges()
    }
}
