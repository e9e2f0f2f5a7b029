/*
 * Hosts a modal inside a shared base layout. Subclasses fill in their content through setupUI and
 * report outcomes through the event stream. onCreateView inflates the binding, onViewCreated
 * applies side padding and tap-outside cancelling before calling setupUI, and onDestroyView drops
 * the binding. The base layout's header views are shown or hidden through setMode. Cancelling the
 * dialog emits a Dismissed event.
 */
package com.ixmevel.callevel.ui.modals

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.databinding.BaseModalDialogBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.content.DialogInterface

abstract class ModalDialogFragment : DialogFragment(), ModalDialog {
    /**
     * Only non-null between onCreateView and onDestroyView; read it through binding.
     */
    private var _binding: BaseModalDialogBinding? = null
    protected val viewAutoDisposable = AutoDisposable()
    /**
     * A PublishSubject only delivers events emitted after a caller subscribes to getEvents, so
     * earlier events are not replayed.
     */
    protected val publishSubject = PublishSubject.create<ModalEvent>()
    private var mode: ModalDialogUIMode = ModalDialogUIMode.NO_HEADER

    override fun getEvents(): Observable<ModalEvent> = publishSubject

    private fun adjustClickOutsideToDismiss() {
        binding.containerModal.setOnClickListener {
            // The container is assumed to fill the area around the content, so a tap there cancels
            // only when the fragment is cancelable. That cancel in turn runs onCancel and emits
            // Dismissed.
            if (isCancelable) dialog?.cancel()
        }
    }

    private fun adjustModalWidth() = context?.let { localContext ->
        val returnScreenBounds = localContext.resources.displayMetrics.widthPixels
        val densityDPI = resources.displayMetrics.densityDpi
        // hdpi (240)
        // mdpi (160)
        // xhdpi (320)
        // xxhdpi (480)
        // xxxhdpi (640)
        // tvdpi (213)
        val screenBoundsPercent = if (densityDPI >= 320) 0.10 else 0.05
        // For example, 1080 px wide at 480 dpi gives 10%, so 108 px on each side; 720 px at 240
        // dpi gives 5%, so 36 px.
        val screenBounds = (returnScreenBounds * screenBoundsPercent).toInt()
        binding.containerModal.setPadding(screenBounds, 0, screenBounds, 0)
    }

    abstract fun setupUI()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Every cancel, whether from a tap outside or from back, reports CONTINUE_WITH_NEXT.
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature has to be called before the window's content is set, so this comes before
        // the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = BaseModalDialogBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Width is set here rather than in onCreateView because the dialog window applies its own
        // layout once it is shown.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties disposal to the view's lifecycle, not the fragment's, so subscriptions end when the
        // view is destroyed.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        adjustModalWidth()
        adjustClickOutsideToDismiss()
        // Runs last, so subclasses see the padding and click handling already in place.
        setupUI()
    }

    /**
     * Touches binding, so call it only while the view exists, for example from setupUI.
     */
    protected fun setMode(value: ModalDialogUIMode) {
        mode = value
        binding.imageBackgroundHeader.visibility = if (mode.showHeaderImage) View.VISIBLE else View.GONE
        binding.iconHeader.visibility = if (mode.showHeaderIcon) View.VISIBLE else View.GONE
        binding.gradientBackgroundHeader.visibility = if (mode.showGradientBackgroundHeader) View.VISIBLE else View.GONE
        binding.illustrationHeader.visibility = if (mode.showHeaderIllustration) View.VISIBLE else View.GONE
    }

    /**
     * The !! throws if this is read before onCreateView or after onDestroyView.
     */
    protected val binding: BaseModalDialogBinding
        get() = _binding!!
}
