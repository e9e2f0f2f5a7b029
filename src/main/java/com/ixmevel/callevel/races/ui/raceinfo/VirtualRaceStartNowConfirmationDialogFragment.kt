/*
 * Asks the user to confirm tracking a virtual race now, showing the race or relay-segment distance
 * in the user's preferred units. newInstance stores a RegisteredEvent and a VirtualRace in the
 * arguments bundle. onCreateView inflates the binding, and setupView reads the two models back,
 * fills in the text and wires both buttons into eventRelay. Callers subscribe to dialogResult,
 * which succeeds with the first button result: confirmed is true for the primary button and false
 * for close. A view event is logged each time the view is created, and a CTA event is logged on
 * each primary click.
 */
package com.ixmevel.callevel.races.ui.raceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.BaseIconDialogFragmentBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRace
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single

class VirtualRaceStartNowConfirmationDialogFragment : DialogFragment() {

    /**
     * A PublishRelay never terminates, so the button streams can feed it without ending
     * dialogResult, and it replays nothing to late subscribers.
     */
    private val eventRelay: PublishRelay<VirtualRaceStartNowDialogResult> = PublishRelay.create()
    /**
     * Built at construction, so it can be subscribed to before the view exists; take(1) makes only
     * the first click after subscription count.
     */
    val dialogResult: Single<VirtualRaceStartNowDialogResult> = eventRelay.take(1).singleOrError()

    /**
     * Non-null only between onCreateView and onDestroyView, so the view hierarchy is not held
     * after the view is destroyed.
     */
    private var binding: BaseIconDialogFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BaseIconDialogFragmentBinding.inflate(inflater, container, false)

        setupView()
        logViewEvent()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the layout's own background visible around
        // the content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Converts the race distance from meters to kilometers or miles, depending on the metric
     * preference, and formats it to two decimals. For example, 5000 m shows as 5.00 with metric on
     * and as about 3.11 with it off. The segment wording is used only when both the event and the
     * race are relay types.
     */
    private fun displayLengthText(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        val distanceUnits = if (RKPreferenceManager.getInstance(context).metricUnits) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }

        val distance = Distance(virtualRace.raceDistanceMeters(registeredEvent).toDouble(), Distance.DistanceUnits.METERS)

        val message = if (registeredEvent is RelayRegisteredEvent && virtualRace is RelayVirtualRace) {
            R.string.vr_start_trip_confirmation_segment_distance
        } else {
            R.string.vr_start_trip_confirmation_race_distance
        }

        binding?.lblTitle?.text = getString(
                message,
                "%.2f".format(distance.getDistanceMagnitude(distanceUnits)),
                distanceUnits.getunAbbrevString(context)
            )
    }

    /**
     * Runs in doOnNext on the primary stream, so it logs on every primary click, including clicks
     * after the first result was taken.
     */
    private fun logCTAClick(virtualRace: VirtualRace, registeredEvent: RegisteredEvent) {
        val eventProperties = ActionEventNameAndProperties.TrackNowModalCtaPressed(
            raceDistance = virtualRace.raceDistanceMeters(registeredEvent),
            raceName = virtualRace.name,
            subEventName = registeredEvent.subEventName,
            eventName = registeredEvent.name,
            eventUuid = registeredEvent.uuid,
            raceUuid = virtualRace.uuid
        )

        EventLoggerFactory.getEventLogger().logEventExternal(eventProperties.name, eventProperties.properties)
    }

    private fun logViewEvent() {
        val eventProperties = ViewEventNameAndProperties.TrackNowModalViewed()

        EventLoggerFactory.getEventLogger().logEventExternal(eventProperties.name, eventProperties.properties)
    }

    private fun setupView() {
        // Both safe casts give null when a key is absent or holds another type.
        val event = arguments?.getSerializable(EVENT_KEY) as? RegisteredEvent
        val race = arguments?.getSerializable(RACE_KEY) as? VirtualRace

        // If either model is missing, no text is set and no button is wired, so dialogResult never
        // emits.
        if (race == null || event == null) return

        displayLengthText(event, race)

        binding?.let {
            // Close emits an unconfirmed result, the primary button a confirmed one
            it.btnClose
                .clicks()
                .map { false }
                .mergeWith(it.btnPrimary.clicks()
                    .doOnNext { logCTAClick(race, event) }
                    .map { true }
                )
                .map { VirtualRaceStartNowDialogResult(it) }
                .subscribe(eventRelay)

            it.lblMessage.text = getString(R.string.vr_start_trip_confirmation_description)
            it.iconHeader.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_whistle))
            it.btnPrimary.setText(getString(R.string.track_race_now))
        }
    }

    companion object {
        /**
         * The models go into the arguments bundle because the framework restores arguments when it
         * recreates the fragment, which a constructor parameter would not survive.
         */
        fun newInstance(registeredEvent: RegisteredEvent, virtualRace: VirtualRace): VirtualRaceStartNowConfirmationDialogFragment {
            val args = Bundle()
            args.putSerializable(EVENT_KEY, registeredEvent)
            args.putSerializable(RACE_KEY, virtualRace)

            val fragment = VirtualRaceStartNowConfirmationDialogFragment()
            fragment.arguments = args

            return fragment
        }

        private const val EVENT_KEY = "event"
        private const val RACE_KEY = "race"
    }

    /**
     * Carries the user's choice out through dialogResult.
     */
    data class VirtualRaceStartNowDialogResult(val confirmed: Boolean)
}
