/*
 * Shows an untitled, full-width modal about the shoe tracker and reports the user's choice as
 * events rather than acting on it. Each button tap dismisses the dialog and then emits
 * GoToShoeTracker, NotNow or Close on a publish subject. A cancel, such as a back press, emits
 * Canceled from onCancel. Click subscriptions are tied to the view lifecycle, and the binding
 * exists only while the view does. The companion finds the dialog by one fixed tag, and showDialog
 * dismisses any tagged copy before adding a new one.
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
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A pop-up modal informing users of the shoe tracker.
 */
class DiscoverShoeTrackerDialogFragment : DialogFragment() {
    private var _binding: DiscoverShoeTrackerDialogBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * A PublishSubject does not replay, so an event emitted before a caller subscribes to events
     * is lost.
     */
    private val publishSubject: PublishSubject<DiscoverShoeTrackerDialogFragmentEvent> =
        PublishSubject.create<DiscoverShoeTrackerDialogFragmentEvent>()

    private val viewAutoDisposable = AutoDisposable()

    companion object {
        private const val DIALOG_TAG_DISCOVER_SHOE_TRACKER = "dialogDiscoverShoeTracker"

        /** Displays the [DiscoverShoeTrackerDialogFragment] on top. */
        fun showDialog(fragmentManager: FragmentManager) {
            // Dismissing first keeps two copies from being shown under the same tag.
            dismissDialog(fragmentManager)
            val dialog = DiscoverShoeTrackerDialogFragment()
            dialog.show(fragmentManager, DIALOG_TAG_DISCOVER_SHOE_TRACKER)
        }

        /** Removes the [DiscoverShoeTrackerDialogFragment] from the view. */
        fun dismissDialog(fragmentManager: FragmentManager) {
            val dialog =
                fragmentManager.findFragmentByTag(DIALOG_TAG_DISCOVER_SHOE_TRACKER) as? DiscoverShoeTrackerDialogFragment
            dialog?.dismiss()
        }

        /** Determines if [DiscoverShoeTrackerDialogFragment] is visible on top. */
        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {
            val dialog =
                fragmentManager.findFragmentByTag(DIALOG_TAG_DISCOVER_SHOE_TRACKER) as? DiscoverShoeTrackerDialogFragment
            // Returns false when no tagged fragment is found, when its dialog is not created yet,
            // or when the dialog is not showing.
            return dialog?.dialog?.isShowing == true
        }
    }

    /**
     * Exposed as an Observable, so callers can subscribe but cannot push events.
     */
    val events: Observable<DiscoverShoeTrackerDialogFragmentEvent> = publishSubject

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        publishSubject.onNext(DiscoverShoeTrackerDialogFragmentEvent.Canceled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Removes the title bar and background of the pop-up.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        _binding = DiscoverShoeTrackerDialogBinding.inflate(LayoutInflater.from(context))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the destroyed view is not held, and later reads of binding fail fast.
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart because the dialog window exists by then; the width fills the screen and
        // the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the click subscriptions added in setUpUI to the view lifecycle rather than the
        // fragment's.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)

        setUpUI()
    }

    private fun setUpUI() {
        viewAutoDisposable.add(
            binding.btnAddShoes
                .clicks()
                .subscribe { goToShoeTracker() }
        )
        viewAutoDisposable.add(
            binding.btnCancel
                .clicks()
                .subscribe { notNow() }
        )
        viewAutoDisposable.add(
            binding.btnClose
                .clicks()
                .subscribe { close() }
        )
    }

    private fun close() {
        // Each handler requests dismissal before emitting, so subscribers react after the dialog
        // is already closing.
        dismiss()
        publishSubject.onNext(DiscoverShoeTrackerDialogFragmentEvent.Close)
    }

    private fun goToShoeTracker() {
        dismiss()
        publishSubject.onNext(DiscoverShoeTrackerDialogFragmentEvent.GoToShoeTracker)
    }

    private fun notNow() {
        dismiss()
        publishSubject.onNext(DiscoverShoeTrackerDialogFragmentEvent.NotNow)
    }
}
