/*
 * Shows a modal that cannot be cancelled, with a header illustration, a title, a message and two
 * buttons asking the user to allow or not allow location use for events and challenges. setupUI
 * fills the layout and turns Allow and Don't allow clicks into LocationPermissionModalEvent values
 * on publishSubject. Each click subscription is kept in viewAutoDisposable. The companion
 * functions show, dismiss and query the dialog through a FragmentManager by TAG, and
 * LocationPermissionModalDialogFragmentDisplayerImpl calls them.
 */
package com.ixmevel.callevel.modals.modal.location

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.ui.modals.ModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.view.clicks

class LocationPermissionModalDialogFragment : ModalDialogFragment() {

    override fun setupUI() {
        setMode(ModalDialogUIMode.HEADER_ILLUSTRATION)
        context?.let {
            binding.illustrationHeader.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    com.ixmevel.callevel.pro.R.drawable.ic_start_outline
                )
            )
        }
        // The close button is hidden and isCancelable is false, so back presses and outside taps
        // cannot dismiss the dialog and one of the two buttons must be used.
        binding.btnClose.visibility = View.GONE
        binding.lblTitle.text =
            getString(com.ixmevel.callevel.pro.R.string.location_permission_event_and_challenge_dialog_title)
        binding.lblMessage.text =
            getString(com.ixmevel.callevel.pro.R.string.location_permission_event_and_challenge_dialog_message)
        binding.btnPrimary.text =
            getString(com.ixmevel.callevel.pro.R.string.location_permission_event_and_challenge_dialog_allow)
        binding.btnSecondary.text =
            getString(com.ixmevel.callevel.pro.R.string.location_permission_event_and_challenge_dialog_deny)
        isCancelable = false

        // Errors in the click stream are only logged, and no event is emitted for them.
        val allowPermissionButtonDisposable = binding.btnPrimary.clicks().subscribe(
            {
                publishSubject.onNext(LocationPermissionModalEvent.AllowButtonClicked)
            },
            { throwable ->
                LogUtil.e(TAG, "Error when clicking Allow Button", throwable)
            }
        )
        viewAutoDisposable.add(allowPermissionButtonDisposable)

        val denyPermissionButtonDisposable = binding.btnSecondary.clicks().subscribe(
            {
                publishSubject.onNext(LocationPermissionModalEvent.DenyButtonClicked)
            },
            { throwable ->
                LogUtil.e(TAG, "Error when clicking Don't allow Button", throwable)
            }
        )
        viewAutoDisposable.add(denyPermissionButtonDisposable)
    }

    override fun getType(): ModalType {
        return ModalType.LOCATION
    }

    companion object {
        private val TAG: String = javaClass.simpleName

        fun showDialog(fm: FragmentManager) {
            // Dismissing any dialog already found under TAG first keeps repeated calls from
            // stacking two copies.
            dismissDialog(fm)
            val dialog = LocationPermissionModalDialogFragment()
            dialog.show(fm, TAG)
        }

        fun dismissDialog(fm: FragmentManager) {
            (fm.findFragmentByTag(TAG) as? LocationPermissionModalDialogFragment)?.dismiss()
        }

        /**
         * Returns false when no fragment is found under TAG, when that fragment has no dialog yet,
         * or when its dialog is hidden.
         */
        fun isDialogVisible(fm: FragmentManager): Boolean {
            val dialog = (fm.findFragmentByTag(TAG) as? LocationPermissionModalDialogFragment)?.dialog
            return dialog != null && dialog.isShowing
        }
    }
}
