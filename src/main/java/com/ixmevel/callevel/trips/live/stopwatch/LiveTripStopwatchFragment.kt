/*
 * Shows the indoor stopwatch screen of a live trip: a time clock, an activity icon and an optional
 * heart-rate panel, all driven by the LiveTripStopwatchModePresenter built in getPresenter. The
 * presenter calls back through the IStopwatchView methods to set the clock text and to show, hide
 * or fill the heart-rate views. Every view change goes through the nullable binding, which exists
 * only between onCreateView and onDestroyView, so view changes arriving outside that window are
 * skipped. Taps on the indoor layout or any heart-rate view are sent back to the presenter as
 * on-demand triggers. Colours and the icon are set once in onViewCreated from the tracking
 * settings.
 */
package com.ixmevel.callevel.trips.live.stopwatch

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripStopwatchBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.extensions.getIconResourceId
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator.HeartRateZone
import com.ixmevel.callevel.trips.live.manager.LiveTripManager
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BasePresenterFragment

/**
 * The fragment that handles the stopwatch mode of LiveTrip. This is just the time clock and indoor heart rate layout.
 */
class LiveTripStopwatchFragment : BasePresenterFragment<LiveTripStopwatchModePresenter>(), IStopwatchView {
    private var binding: FragmentLiveTripStopwatchBinding? = null
    /**
     * Resolved on first use with requireContext, so the first read must happen while the fragment
     * is attached to a context; getPresenter also passes this same instance to the presenter.
     */
    private val trackingSettings: CurrentTrackingSettings by lazy { PreferencesModule.currentTrackingSettings(requireContext()) }

    /**
     * If no presenter is set, the tap is ignored.
     */
    private fun fireOnDemandTrigger() = presenter?.fireOnDemandTrigger()

    /**
     * Picks a light foundation colour for the icon tint, time text and labels in night mode, and
     * the accent and medium-dark colours otherwise.
     */
    private fun updateColorsForNightMode() {
        binding?.run {
            // Read once per call, and the only caller is onViewCreated, so a night mode change
            // shows only after the view is created again.
            val nightModeOn = trackingSettings.isNightModeOn
            val textColor = if (nightModeOn) {
                ContextCompat.getColor(requireContext(), R.color.foundationLightest)
            } else {
                ContextCompat.getColor(requireContext(), com.ixmevel.callevel.api.R.color.asicsAccent)
            }
            indoorLayout.activityTypeIcon.imageTintList = ColorStateList.valueOf(textColor)
            indoorLayout.timeDisplayString.setTextColor(textColor)

            val labelColor = if (nightModeOn) {
                ContextCompat.getColor(requireContext(), R.color.foundationLightest)
            } else {
                ContextCompat.getColor(requireContext(), R.color.foundationMediumDark)
            }
            indoorLayout.trackingModeLabel.setTextColor(labelColor)
            indoorLayout.timeLabel.setTextColor(labelColor)
        }
    }

    override fun getPresenter(): LiveTripStopwatchModePresenter {
        val application = CalleVelApplication.getCallevelApplication()
        // Long.MIN_VALUE acts as the marker for no stored birthday, so any stored value above it
        // counts as a date of birth.
        val dob = PreferenceManager.getDefaultSharedPreferences(application).getLong("birthday", Long.MIN_VALUE)

        // Without a stored birthday no zone calculator is built and the presenter receives null.
        val heartRateZoneCalculator = if (dob > Long.MIN_VALUE) HeartRateZoneCalculator(dob) else null

        return LiveTripStopwatchModePresenter(
            view = this,
            calculator = heartRateZoneCalculator,
            liveTripManager = LiveTripManager.getInstance(application),
            trackingSettings = trackingSettings
        )
    }

    override fun hideHeartRateLayout() {
        binding?.apply {
            indoorHeartRateCircleLayout.visibility = GONE
            indoorHeartRateHeartIcon.visibility = GONE
            indoorHeartRateReading.visibility = GONE
            indoorHeartRateBPMLabel.visibility = GONE
            indoorHeartRateBarsEmptyImageView.visibility = GONE
            indoorHeartRateBarsImageView.visibility = GONE
            indoorHeartRateZoneLabelTextView.visibility = GONE
            indoorHeartRateZoneTextView.visibility = GONE
            indoorHeartRateBarsFrameLayout.visibility = GONE
        }
    }

    override fun updateHeartRateStats(
        lastReadBpm: String?,
        heartRateZone: HeartRateZoneCalculator.HeartRateZone,
        heartRatePercentage: Float
    ) {
        // Zones 1 to 4 are mapped explicitly; any other zone value uses the zone 5 range and name
        // strings.
        val (rangeId, nameId) = when (heartRateZone) {
            HeartRateZone.Zone1 -> com.ixmevel.callevel.ui.R.string.trip_heartRateZone1Range to R.string.trip_heartRateZone1Name
            HeartRateZone.Zone2 -> com.ixmevel.callevel.ui.R.string.trip_heartRateZone2Range to R.string.trip_heartRateZone2Name
            HeartRateZone.Zone3 -> com.ixmevel.callevel.ui.R.string.trip_heartRateZone3Range to R.string.trip_heartRateZone3Name
            HeartRateZone.Zone4 -> com.ixmevel.callevel.ui.R.string.trip_heartRateZone4Range to R.string.trip_heartRateZone4Name
            else -> com.ixmevel.callevel.ui.R.string.trip_heartRateZone5Range to R.string.trip_heartRateZone5Name
        }
        // Range and name are joined with two spaces between them.
        val zoneMessage = String.format("%s  %s", getString(rangeId), getString(nameId))
        binding?.run {
            with(indoorHeartRateReading) {
                text = lastReadBpm
            }

            with(indoorHeartRateZoneTextView) {
                text = zoneMessage
            }

            with(indoorHeartRateBarsFrameLayout) {
                // The full bar image's layout width is the 100% reference, and the result is
                // truncated by toInt; for example, a 200 px bar at 45.5% gives 91 px.
                layoutParams.width = (indoorHeartRateBarsImageView.layoutParams.width * (heartRatePercentage / 100f)).toInt()
            }
        }
    }

    override fun showHeartRateLayout() {
        binding?.apply {
            indoorHeartRateCircleLayout.visibility = VISIBLE
            indoorHeartRateHeartIcon.visibility = VISIBLE
            indoorHeartRateReading.visibility = VISIBLE
            indoorHeartRateBPMLabel.visibility = VISIBLE
            indoorHeartRateBarsEmptyImageView.visibility = VISIBLE
            indoorHeartRateBarsImageView.visibility = VISIBLE
            indoorHeartRateZoneLabelTextView.visibility = VISIBLE
            indoorHeartRateZoneTextView.visibility = VISIBLE
            indoorHeartRateBarsFrameLayout.visibility = VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment manager attaches the returned root itself, so the binding must not attach
        // it to the container.
        binding = FragmentLiveTripStopwatchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after its view is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateColorsForNightMode()

        binding?.run {
            // Every indoor and heart-rate view forwards its tap to the same trigger, so a tap
            // anywhere on the panel has the same effect.
            indoorModeLayout.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateBarsEmptyImageView.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateCircleLayout.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateHeartIcon.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateReading.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateBPMLabel.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateBarsFrameLayout.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateBarsImageView.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateZoneLabelTextView.setOnClickListener { fireOnDemandTrigger() }
            indoorHeartRateZoneTextView.setOnClickListener { fireOnDemandTrigger() }
        }

        // Set Activity Type Icon Image
        var activityType = ActivityType.activityTypeFromName(trackingSettings.activityType)
        // An unknown or missing activity name falls back to OTHER, so the icon lookup below always
        // has a type.
        if (activityType == null)
            activityType = ActivityType.OTHER

        binding?.run {
            indoorLayout.apply {
                // The icon depends on both the activity type and the current tracking mode.
                activityTypeIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        activityType.getIconResourceId(trackingSettings.trackingMode),
                        null
                    )
                )
            }
        }
    }

    // Shows the given time on the time clock
    override fun updateTextClock(time: String) {
        binding?.run {
            // The caller passes text that is already formatted; no formatting happens here.
            indoorLayout.timeDisplayString.text = time
        }
    }
}
