/*
 * Shows a full-screen dialog asking whether to link a trip to a virtual race, taking the race and
 * trip distance from the fragment arguments. The Yes and No Thanks buttons each log a click event
 * and then push true or false through an emitter. That emitter exists only after confirmationEvent
 * is subscribed, and the mapped Single dismisses the dialog before passing the answer on. A view
 * event is logged every time the dialog is built.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkTripConfirmationBinding
import com.ixmevel.callevel.util.RKDisplayUtils
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import androidx.fragment.app.DialogFragment
import rx.Single
import rx.SingleEmitter

class VirtualRaceLinkTripConfirmationDialogFragment : DialogFragment() {

    private var binding: VirtualRaceLinkTripConfirmationBinding? = null

    private val eventLogger: EventLogger by lazy {
        EventLogger.getInstance(context?.applicationContext)
    }

    /**
     * Set by the fromEmitter block below each time confirmationEvent is subscribed, so a later
     * subscription replaces it. Button taps made before any subscription emit nothing.
     */
    internal var emitter: SingleEmitter<Boolean>? = null
    private val event: Single<Boolean> = Single.fromEmitter { emitter = it }

    /**
     * dismiss() runs inside map, so the dialog closes only when an answer actually reaches a
     * subscriber. The Boolean itself passes through unchanged.
     */
    val confirmationEvent: Single<Boolean> = event.map { confirm ->
        dismiss()
        confirm
    }

    /**
     * A null race still logs the event, with every race property sent as null.
     */
    internal fun logClickEvent(race: ActiveVirtualRace?, ctaButtonName: String) {
        val properties = ActionEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
            ctaButtonName = ctaButtonName,
            distance = race?.distanceMeters,
            eventDisplayName = race?.name,
            eventSubtypeName = race?.subEventName,
            eventTypeName = race?.eventName,
            eventId = race?.eventUUID,
            virtualRaceId = race?.uuid
        )

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog already exists at this point because onCreateDialog has returned, so its
        // window can take the animation style.
        dialog?.window?.attributes?.windowAnimations = R.style.Theme_Sucker_AnimateUp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        val dialog = Dialog(context!!)
        activity?.let {
            binding = VirtualRaceLinkTripConfirmationBinding.inflate(it.layoutInflater)
        }
        // If no activity was available, the binding stays null and the dialog gets no content
        // view. The view event below is still logged.
        binding?.let { binding ->
            val virtualRace: ActiveVirtualRace? = arguments?.getParcelable("virtualRace")
            // If the arguments are null or lack tripDistance, the value is 0.0, so the description
            // then shows a zero distance.
            val distanceMeters = arguments?.getDouble("tripDistance") ?: 0.0
            binding.dialogDescription.text = getString(R.string.virtualRace_linkRaceDescription,
                RKDisplayUtils.formatDistance(context , distanceMeters, true, true), virtualRace?.name)

            binding.confirmationButton.setOnClickListener {
                logClickEvent(virtualRace, "Yes")
                emitter?.onSuccess(true)
            }
            binding.negativeButton.setOnClickListener {
                logClickEvent(virtualRace, "No Thanks")
                emitter?.onSuccess(false)
            }

            dialog.setContentView(binding.root)
        }

        val viewEvent = ViewEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The transparent background and MATCH_PARENT size let the bound layout fill the whole
        // window.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }
}
