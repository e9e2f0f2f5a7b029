/*
 * Shows a dialog with an audio icon, a title, a message, an enable button and a close button, and
 * reports the user's choice as an Rx stream. onCreateView inflates the binding and hands it to
 * setupView. setupView maps close taps to false and primary taps to true, logs each tap as an
 * analytics event, wraps it in VirtualRaceModeDialogResult and pushes it into a PublishRelay
 * exposed as dialogResult. A PublishRelay replays nothing, so callers must subscribe to
 * dialogResult before the user taps or the result is lost.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.BaseIconDialogFragmentBinding
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class VirtualRaceModeDialogFragment : DialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView, and cleared on destroy so the fragment does
     * not keep a detached view hierarchy alive.
     */
    private var binding: BaseIconDialogFragmentBinding? = null

    /**
     * The relay lives as long as the fragment rather than its view, so subscribers stay attached
     * across view recreation. A relay cannot receive onError, so dialogResult never terminates.
     */
    private val eventRelay = PublishRelay.create<VirtualRaceModeDialogResult>()
    val dialogResult: Observable<VirtualRaceModeDialogResult> get() = eventRelay

    data class VirtualRaceModeDialogResult(
        val enable: Boolean
    )

    /**
     * Turns the choice into one of two fixed property values and sends it to the external event
     * logger. For example, true yields the enable value and false yields the no-thanks value.
     */
    private fun logButtonPress(enable: Boolean) {
        ActionEventNameAndProperties.RaceModeAudioPopUpButtonPressed(
            if (enable) AMPLITUDE_ENABLE_PROPERTY_VALUE else AMPLITUDE_NO_THANKS_PROPERTY_VALUE
        ).also {
            EventLoggerFactory.getEventLogger().logEventExternal(it.name, it.properties)
        }
    }

    private fun setupView(binding: BaseIconDialogFragmentBinding) {
        binding.apply {
            iconHeader.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_audio))
            lblTitle.text = getString(R.string.race_mode_dialog_title)
            lblMessage.text = getString(R.string.race_mode_dialog_info)
            btnPrimary.text = getString(R.string.race_mode_enable_cta)

            val closeTap = btnClose.clicks().map { false }
            val enableTap = btnPrimary.clicks().map { true }

            // Click errors go to the error lambda and end this subscription without reaching the
            // relay. Each tap is logged before the result is emitted.
            Observable.merge(closeTap, enableTap)
                .doOnNext { enable -> logButtonPress(enable) }
                .map { enable -> VirtualRaceModeDialogResult(enable) }
                .subscribe(eventRelay) { LogUtil.e(TAG, "Error in cta events subscription", it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // apply stores the binding in the field first, and run then calls setupView and returns
        // the root as the fragment's view.
        return BaseIconDialogFragmentBinding.inflate(inflater, container, false).apply {
            binding = this
        }.run {
            setupView(this)
            binding?.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Make the dialog window background transparent
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        private const val AMPLITUDE_ENABLE_PROPERTY_VALUE = "Enable Race Mode"
        private const val AMPLITUDE_NO_THANKS_PROPERTY_VALUE = "No Thanks"

        private const val TAG = "VirtualRaceModeDialogFragment"
    }
}
