/*
 * Confirmation dialog that asks whether to link a trip to a virtual race and reports the answer
 * through an Rx Single. The "virtualRace" and "tripDistance" arguments fill in the description.
 * Each button logs an analytics event and then emits true or false on the stored emitter, and
 * confirmationEvent dismisses the dialog before passing the answer on. A caller must subscribe to
 * confirmationEvent before the user taps a button, because the emitter only exists once a
 * subscription is made.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkTripConfirmationBinding
import com.ixmevel.callevel.util.RKDisplayUtils
import androidx.fragment.app.DialogFragment
import rx.Single
import rx.SingleEmitter

class VirtualRaceLinkTripConfirmationDialogFragment : DialogFragment() {

    private var binding: VirtualRaceLinkTripConfirmationBinding? = null
    /**
     * Set by the lambda in event on each subscription, so it refers to the most recent subscriber.
     * It stays null until someone subscribes, and until then button taps emit nothing.
     */
    private var emitter: SingleEmitter<Boolean>? = null
    private val eventLogger: EventLogger by lazy { EventLogger.getInstance(context?.applicationContext) }

    /**
     * fromEmitter runs its lambda lazily for each subscription and only captures the emitter; the
     * value comes later from the button listeners.
     */
    private val event: Single<Boolean> = Single.fromEmitter<Boolean> { emitter = it }

    // Dismisses the dialog once the user has made a choice
    val confirmationEvent: Single<Boolean> = event.map {
        // Runs when a button listener emits, before downstream subscribers receive the value.
        dismiss()
        return@map it
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies the slide-up animation style to the dialog window; if there is no dialog or
        // window, this does nothing.
        dialog?.window?.attributes?.windowAnimations = R.style.Theme_Sucker_AnimateUp
    }

    /**
     * A null race still logs the event, with null values for every race property.
     */
    private fun logClickEvent(race: SelectableVirtualRace?, action: String) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertCtaPressed(
                action,
                race?.distanceMeters,
                race?.name,
                race?.subEventName,
                race?.eventName,
                race?.eventUUID,
                race?.uuid
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val context = context!!
        val dialog = Dialog(context)

        // The binding is only inflated when an activity is available; otherwise the dialog gets no
        // content view and no button listeners.
        activity?.let {
            binding = VirtualRaceLinkTripConfirmationBinding.inflate(it.layoutInflater)
        }

        binding?.let { binding ->
            val virtualRace = arguments?.getParcelable<SelectableVirtualRace>("virtualRace")
            // Missing arguments fall back to 0.0, and getDouble also returns 0.0 for an absent
            // key, so a missing distance is shown as zero.
            val tripDistance = arguments?.getDouble("tripDistance") ?: 0.0
            binding.dialogDescription.text = getString(
                R.string.virtualRace_linkRaceDescription,
                RKDisplayUtils.formatDistance(context, tripDistance, true, true),
                virtualRace?.name
            )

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

        // Logged on every call to onCreateDialog, whether or not the content was inflated.
        val eventNameAndProperties = ViewEventNameAndProperties.VirtualRaceLinkingActivityConfirmationAlertViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)


        // A transparent background removes the default dialog frame, and MATCH_PARENT makes the
        // window fill the screen, so the inflated layout controls everything the user sees.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
