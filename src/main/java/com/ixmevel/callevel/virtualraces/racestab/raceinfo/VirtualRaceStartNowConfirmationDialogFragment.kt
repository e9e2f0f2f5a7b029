/*
 * A dialog fragment shows a race's length and reports, once per subscriber, whether the user
 * pressed the track-now button or closed the dialog. newInstance puts the event and race into the
 * arguments. onCreateView inflates the binding and then calls setupView, which reads those
 * arguments back, fills in the distance text and feeds clicks on both buttons into a relay.
 * dialogResult exposes that relay as a Single. A view event is logged each time the view is
 * created, and a CTA event on each track-now click.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceTrackNowConfirmationBinding
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Single

class VirtualRaceStartNowConfirmationDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            registeredEvent: RegisteredEvent,
            virtualRace: VirtualRace
        ): VirtualRaceStartNowConfirmationDialogFragment {
            val args = Bundle()
            // These keys must match the ones setupView reads. Both values are stored as
            // Serializable.
            args.putSerializable("event", registeredEvent)
            args.putSerializable("race", virtualRace)

            val fragment = VirtualRaceStartNowConfirmationDialogFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * confirmed is true for the track-now button and false for the close button.
     */
    data class VirtualRaceStartNowDialogResult(
      val confirmed: Boolean
    )

    private var binding: VirtualRaceTrackNowConfirmationBinding? = null
    /**
     * A PublishRelay does not replay values and never terminates on its own, so a result emitted
     * before anyone subscribes is lost.
     */
    private val eventRelay: PublishRelay<VirtualRaceStartNowDialogResult> = PublishRelay.create<VirtualRaceStartNowDialogResult>()

    /**
     * Each subscriber gets the first result emitted after it subscribed. Because the relay never
     * completes, the error branch of singleOrError is not reached here.
     */
    val dialogResult: Single<VirtualRaceStartNowDialogResult> = eventRelay.take(1).singleOrError()

    private fun displayLengthText(event: RegisteredEvent, race: VirtualRace) {
        // Kilometres are used only when metricUnits is true; in every other case miles are used.
        val distanceUnit = when(RKPreferenceManager.getInstance(context).metricUnits) {
            true -> Distance.DistanceUnits.KILOMETERS
            else -> Distance.DistanceUnits.MILES
        }

        val raceLength = Distance(race.raceDistanceMeters(event).toDouble(), Distance.DistanceUnits.METERS)
        // The segment wording is used only when both the event and the race are relay types. Any
        // other pairing uses the race wording.
        val raceLengthStringId = when (event) {
            is RelayRegisteredEvent -> when(race) {
                is RelayVirtualRace -> R.string.vr_start_trip_confirmation_segment_distance
                else -> R.string.vr_start_trip_confirmation_race_distance
            }
            else -> R.string.vr_start_trip_confirmation_race_distance
        }
        // Two decimals in the default locale: 5000 m gives "5.00" in kilometres or "3.11" in
        // miles.
        val arguments = arrayOf(
                String.format("%.2f", raceLength.getDistanceMagnitude(distanceUnit)),
                distanceUnit.getunAbbrevString(context)
        )

        // If the view is not inflated, the safe call makes this a no-op.
        binding?.raceDistanceText?.text = getString(raceLengthStringId, *arguments)
    }

    private fun logCTAClick(race: VirtualRace, event: RegisteredEvent) {
        val eventToLog: EventNameAndProperties = ActionEventNameAndProperties.TrackNowModalCtaPressed(
                raceDistance = race.raceDistanceMeters(event),
                raceName = race.name,
                subEventName = event.subEventName,
                eventName = event.name,
                eventUuid = event.uuid,
                raceUuid = race.uuid
        )
        EventLoggerFactory.eventLogger.logEventExternal(eventToLog.name, eventToLog.properties)
    }

    private fun logViewEvent() {
        val eventToLog: EventNameAndProperties = ViewEventNameAndProperties.TrackNowModalViewed()
        EventLoggerFactory.eventLogger.logEventExternal(eventToLog.name, eventToLog.properties)
    }

    private fun setupView() {
        // A missing or wrong-typed argument yields null. The early return then skips the text and
        // the button wiring, so dialogResult never emits.
        val event = arguments?.getSerializable("event") as? RegisteredEvent
        val race = arguments?.getSerializable("race") as? VirtualRace

        if (event == null || race == null)
            return

        displayLengthText(event, race)

        binding?.let {
            val closeStream = RxView.clicks(it.closeButton).map { false }
            // Logging happens on every CTA click, including clicks after the first result has been
            // taken.
            val ctaStream = RxView.clicks(it.trackRaceNowCta)
                    .doOnNext { logCTAClick(race, event) }
                    .map { true }

            // Every click, not just the first, is pushed into the relay. take(1) in dialogResult
            // is what limits each subscriber to one result.
            closeStream.mergeWith(ctaStream)
                    .map { VirtualRaceStartNowDialogResult(it) }
                    .subscribe(eventRelay)

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceTrackNowConfirmationBinding.inflate(inflater, container, false)

        // This must run after binding is assigned; otherwise the binding?.let block and the text
        // update are skipped.
        setupView()
        logViewEvent()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference means later binding?.… calls do nothing instead of touching
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog window's default background is replaced with a transparent one, so only the
        // inflated layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
