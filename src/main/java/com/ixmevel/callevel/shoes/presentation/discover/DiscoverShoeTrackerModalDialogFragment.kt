/*
 * A dialog fragment that reports its three buttons and cancellation on one PublishSubject, which
 * the modal framework reads through getEvents. The binding exists only between onCreateView and
 * onDestroyView. Click subscriptions are tied to the view's lifecycle through viewAutoDisposable.
 * The companion keys the fragment by a fixed tag: showDialog dismisses any existing instance
 * before showing a new one, and isDialogVisible looks up that instance's dialog.
 */
package com.ixmevel.callevel.shoes.presentation.discover

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.databinding.DiscoverShoeTrackerDialogBinding
import com.ixmevel.callevel.ui.modals.ModalDialog
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The shoe tracker's pop-up as a modal of the screen modals ([DiscoverShoeTrackerManager]): its
 * buttons go out as [DiscoverShoeTrackerModalEvent]s, a cancel as a dismissal.
 */
class DiscoverShoeTrackerModalDialogFragment : DialogFragment(), ModalDialog {
    private var _binding: DiscoverShoeTrackerDialogBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!
    /**
     * A hot subject: events emitted while nothing is subscribed are lost.
     */
    private val publishSubject = PublishSubject.create<ModalEvent>()
    private val viewAutoDisposable = AutoDisposable()

    override fun getEvents(): Observable<ModalEvent> = publishSubject

    override fun getType(): ModalType = ModalType.DISCOVER_SHOE_TRACKER

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog (back press or outside tap) continues with the next modal, the
        // same mode the manager uses for NotNow and Close.
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestFeature must be called before the dialog's content is set, and DialogFragment
        // sets that content after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated without a parent, so no layout params from a container are applied.
        _binding = DiscoverShoeTrackerDialogBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Set after super.onStart has shown the dialog, making it full width with wrap-content
        // height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the click subscriptions end when the view does, even if
        // the fragment lives on.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        viewAutoDisposable.add(binding.btnAddShoes.clicks().subscribe { publishSubject.onNext(DiscoverShoeTrackerModalEvent.GoToShoeTracker) })
        viewAutoDisposable.add(binding.btnCancel.clicks().subscribe { publishSubject.onNext(DiscoverShoeTrackerModalEvent.NotNow) })
        viewAutoDisposable.add(binding.btnClose.clicks().subscribe { publishSubject.onNext(DiscoverShoeTrackerModalEvent.Close) })
    }

    companion object {
        private const val TAG_DIALOG = "modalDiscoverShoeTracker"

        fun showDialog(fragmentManager: FragmentManager) {
            // Dismissing first keeps at most one instance under TAG_DIALOG.
            dismissDialog(fragmentManager)
            DiscoverShoeTrackerModalDialogFragment().show(fragmentManager, TAG_DIALOG)
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG_DIALOG) as? DiscoverShoeTrackerModalDialogFragment)?.dismiss()
        }

        fun isDialogVisible(fragmentManager: FragmentManager): Boolean =
            (fragmentManager.findFragmentByTag(TAG_DIALOG) as? DiscoverShoeTrackerModalDialogFragment)?.dialog?.isShowing == true
    }
}
