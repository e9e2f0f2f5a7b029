/*
 * Shows a full-width modal on a transparent background with a close icon and a go-to-settings
 * button, and reports what the user did as ModalEvent values through getEvents. Each button
 * handler dismisses the dialog first and then emits its own event, while a cancel emits Dismissed
 * with CONTINUE_WITH_NEXT instead. The tag "dialogOptimizeSettings" must match the one the
 * displayer shows it under, or dismissDialog finds nothing.
 */
package com.ixmevel.callevel.modals.modal.optimizeSettings

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.modals.ModalDialog
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class OptimizeSettingsDialogFragment : DialogFragment(), ModalDialog {
    /**
     * A PublishSubject replays nothing, so a subscriber only gets events emitted after it
     * subscribes.
     */
    private val publishSubject = PublishSubject.create<ModalEvent>()

    companion object {
        fun newInstance(bundle: Bundle): OptimizeSettingsDialogFragment {
            val fragment = OptimizeSettingsDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

        // Does nothing when no fragment with that tag exists or it is of another type.
        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag("dialogOptimizeSettings") as? OptimizeSettingsDialogFragment)?.dismiss()
        }
    }

    override fun getType() = ModalType.OPTIMIZE_SETTINGS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested here, before the inflated view is returned as the
        // dialog's content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.optimize_settings_dialog, container, false)

        rootView.findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener { close() }
        rootView.findViewById<Button>(R.id.goToSettings).setOnClickListener { goToSettings() }

        return rootView
    }

    private fun goToSettings() {
        dismiss()
        publishSubject.onNext(OptimizeSettingsDialogFragmentEvent.GoToSettings)
    }

    private fun close() {
        dismiss()
        publishSubject.onNext(OptimizeSettingsDialogFragmentEvent.Close)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Covers a cancel rather than a button press.
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to the screen width with content height, applied in onStart when
        // the dialog window exists.
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun getEvents(): Observable<ModalEvent> = publishSubject
}
