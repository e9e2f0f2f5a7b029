/*
 * Shows a fixed demo modal. It picks a header mode from its arguments, fills the header images and
 * labels with constant content, and turns clicks on the close, primary and secondary buttons into
 * DemoModalEvent values on the inherited publishSubject. Callers build the Bundle with
 * arguments(mode) and pass it to newInstance, so the UI_MODE key written there is the one setupUI
 * reads.
 */
package com.ixmevel.callevel.modals.modal.demo

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.modals.ModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.jakewharton.rxbinding2.view.clicks

class DemoModalDialogFragment : ModalDialogFragment() {

    companion object {
        private const val TAG = "DemoDialogFragment"
        private const val UI_MODE: String = "UI_MODE"
        fun newInstance(arguments: Bundle) = DemoModalDialogFragment().apply { this.arguments = arguments }
        fun arguments(mode: ModalDialogUIMode) = Bundle().apply {
            putSerializable(UI_MODE, mode)
        }
    }

    override fun getType(): ModalType {
        return ModalType.DEMO
    }

    /**
     * Literal strings are set directly on the labels, which is what this lint suppression covers.
     */
    @SuppressLint("SetTextI18n")
    override fun setupUI() {
        // A missing UI_MODE value, or one that is not a ModalDialogUIMode, falls back to
        // NO_HEADER. Plain let, not ?.let, follows the safe cast so that null still reaches the
        // elvis. If there are no arguments at all, setMode is not called.
        arguments?.let { args ->
            (args.getSerializable(UI_MODE) as? ModalDialogUIMode)
                .let { mode -> setMode(mode ?: ModalDialogUIMode.NO_HEADER) }
        }
        // Loading drawables needs a Context, so the header images are set only while the fragment
        // has one.
        context?.let {
            binding.imageBackgroundHeader.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.pa_ekiden_modal_bg))
            binding.iconHeader.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_race_flag))
            binding.illustrationHeader.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_illus_running_person))
        }

        binding.lblTitle.text = "Demo Modal Dialog"
        binding.lblMessage.text = "I am text that describes the Message label. " +
                "I am usually around fiity words if that makes sense " +
                "I did this to take out a Compose dependency that makes no sense"
        binding.btnPrimary.text = "Go to Shoe Tracker"
        binding.btnSecondary.text = "Dismiss"

        // Each click subscription is added to viewAutoDisposable. A stream error is only logged
        // under TAG and never turned into an event.
        viewAutoDisposable.add(binding.btnClose.clicks()
            .subscribe(
                { publishSubject.onNext(DemoModalEvent.CloseButtonClicked) },
                { LogUtil.e(TAG, "Error when clicking Close Button", it) }
            ))

        viewAutoDisposable.add(binding.btnPrimary.clicks()
            .subscribe(
                { publishSubject.onNext(DemoModalEvent.PrimaryButtonClicked) },
                { LogUtil.e(TAG, "Error when clicking Primary Button", it) }
            ))

        viewAutoDisposable.add(binding.btnSecondary.clicks()
            .subscribe(
                { publishSubject.onNext(DemoModalEvent.SecondaryButtonClicked) },
                { LogUtil.e(TAG, "Error when clicking Secondary Button", it) }
            ))
    }
}
