/*
 * Shows a full-screen dialog asking whether to link a trip to a virtual race, with the trip
 * distance and race name read from the fragment arguments. onCreateDialog builds the view, logs a
 * view event, and wires the two buttons to log a click event and push true or false into the
 * emitter captured when a caller subscribes. confirmationEvent wraps that source so the dialog
 * dismisses itself when the answer arrives. Callers must therefore subscribe before a button is
 * tapped, or the tap only logs.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkTripConfirmationBinding
import com.ixmevel.callevel.ui.util.RKDisplayUtils

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class VirtualRaceLinkTripConfirmationDialogFragment : DialogFragment() {

    /**
     * Null until onCreateDialog inflates it, and stays null if the fragment has no activity at
     * that point.
     */
    private var binding: VirtualRaceLinkTripConfirmationBinding? = null

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.eventLogger
    }

    private fun logClickEvent(virtualRace: LinkableVirtualRace?, modalButtonPressed: String) {
        val properties = ActionEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
            ctaType = modalButtonPressed,
            raceDistance = virtualRace?.raceDistance,
            raceName = virtualRace?.name,
            subEventName = virtualRace?.subEventName,
            eventName = virtualRace?.eventName,
            eventUuid = virtualRace?.eventUUID,
            raceUuid = virtualRace?.uuid
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Set by each subscription to event; a later subscriber replaces the earlier one, so only the
     * latest receives the answer.
     */
    private var emitter: SingleEmitter<Boolean>? = null

    private val event: Single<Boolean> = Single.create(SingleOnSubscribe<Boolean> { emitter ->
        this.emitter = emitter
    })

    /**
     * Subscribe to this rather than to event: the map step dismisses the dialog as the value
     * passes through, so a Yes tap emits true and closes the dialog.
     */
    val confirmationEvent: Single<Boolean> = event.map { value ->
        dismiss()
        value
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applied here, after the dialog exists, so its window picks up the animation style.
        dialog?.window?.attributes?.windowAnimations = R.style.Theme_Sucker_AnimateUp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())

        activity?.let {
            binding = VirtualRaceLinkTripConfirmationBinding.inflate(it.layoutInflater)
        }
        binding?.let {
            val virtualRace: LinkableVirtualRace? = arguments?.getParcelable(KEY_VIRTUAL_RACE)
            // A missing key and missing arguments both give 0.0 metres.
            val tripDistanceMeters: Double = arguments?.getDouble(KEY_TRIP_DISTANCE) ?: 0.0
            val formattedDistance = RKDisplayUtils.formatDistance(
                context,
                RKPreferenceManager.getInstance(context).metricUnits,
                tripDistanceMeters,
                2,
                true,
                true
            )

            it.dialogDescription.text = getString(R.string.virtualRace_linkRaceDescription, formattedDistance, virtualRace?.name)

            it.confirmationButton.setOnClickListener {
                logClickEvent(virtualRace = virtualRace, modalButtonPressed = "Yes")
                // A Single delivers one value, so after the first answer later taps still log but
                // their onSuccess is ignored.
                emitter?.let { emitter ->
                    emitter.onSuccess(true)
                }
            }
            it.negativeButton.setOnClickListener {
                logClickEvent(virtualRace = virtualRace, modalButtonPressed = "No Thanks")
                emitter?.let { emitter ->
                    emitter.onSuccess(false)
                }
            }

            dialog.setContentView(it.root)
        }

        val properties = ViewEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)

        // A transparent, full-size window means only the inflated layout's own drawing shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        return dialog
    }

    companion object {
        /**
         * Argument keys read in onCreateDialog; a missing race leaves the race name in the
         * description null.
         */
        private const val KEY_VIRTUAL_RACE = "virtualRace"
        private const val KEY_TRIP_DISTANCE = "tripDistance"
    }
}
