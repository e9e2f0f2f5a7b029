/*
 * Shows the race mode intro as a dialog and reports the user's choice. Clicks on its three buttons
 * become booleans, where only the enable button gives true. Each press is logged as an analytics
 * event, wrapped in a result and pushed into a relay that callers read through dialogResult. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.VirtualRaceRaceModeIntroBinding
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Dialog introducing race mode, letting the user enable it or decline.
 * The user's choice is emitted through [dialogResult].
 */
class VirtualRaceModeDialogFragment : DialogFragment() {

    data class VirtualRaceModeDialogResult(
        val enable: Boolean
    )

    private var binding: VirtualRaceRaceModeIntroBinding? = null

    /**
     * A PublishRelay does not replay, so a caller sees only results emitted after it subscribes;
     * it is exposed as a plain Observable so outside code cannot push values into it.
     */
    private val eventRelay: PublishRelay<VirtualRaceModeDialogResult> = PublishRelay.create()
    val dialogResult: Observable<VirtualRaceModeDialogResult> = eventRelay

    private fun setupView(binding: VirtualRaceRaceModeIntroBinding) {
        // The close button and the no-thanks button both map to false, so a subscriber cannot tell
        // them apart.
        Observable.merge(
            binding.closeButton.clicks().map { false },
            binding.enableCta.clicks().map { true },
            binding.noThanksCta.clicks().map { false }
        ).doOnNext(::logButtonPress)
            .map(::VirtualRaceModeDialogResult)
            .subscribe(eventRelay) {
                LogUtil.e(TAG, "Error in cta events subscription", it)
            }
    }

    private fun logButtonPress(enable: Boolean) {
        // Any false press, including the close button, is logged as "No Thanks".
        val buttonPressed = if (enable) { "Enable Race Mode" } else { "No Thanks" }
        val event = ActionEventNameAndProperties.RaceModeAudioPopUpButtonPressed(buttonPressed)
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VirtualRaceRaceModeIntroBinding.inflate(inflater, container, false)
        // setupView is called again each time the view is recreated, because each view gets a new
        // binding.
        binding?.let { setupView(it) }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding on to views after its view is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent background
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        private const val TAG = "VirtualRaceModeDialogFragment"
    }
}
