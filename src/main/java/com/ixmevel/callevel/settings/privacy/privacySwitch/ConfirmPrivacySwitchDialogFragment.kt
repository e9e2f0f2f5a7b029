/*
 * Shows the privacy switch confirmation as a modal whose texts follow the direction passed in its
 * arguments, and reports button taps as ConfirmPrivacySwitchModalEvent through the base class's
 * publishSubject. Callers build the arguments with getBundle and hand them to showDialog;
 * dismissDialog finds the shown dialog again by its tag.
 */
package com.ixmevel.callevel.settings.privacy.privacySwitch

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.modals.ModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalType
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * Modal dialog that asks to confirm switching the account to private or to public.
 */
class ConfirmPrivacySwitchDialogFragment : ModalDialogFragment() {
    companion object {
        const val TAG = "ConfirmPrivacySwitchDialogFragment"
        private const val DIALOG_TYPE = "DIALOG_TYPE"

        /**
         * The enum is stored by its name and read back with valueOf in setupUI.
         */
        fun getBundle(dialogType: PrivacyDialogType): Bundle =
            Bundle().apply { putString(DIALOG_TYPE, dialogType.name) }

        fun showDialog(fragmentManager: FragmentManager, arguments: Bundle) {
            ConfirmPrivacySwitchDialogFragment().apply { this.arguments = arguments }.show(fragmentManager, TAG)
        }

        /**
         * The lookup goes by TAG, and the safe cast makes this do nothing when no such dialog is
         * shown.
         */
        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? ConfirmPrivacySwitchDialogFragment)?.dismiss()
        }
    }

    override fun getType(): ModalType = ModalType.CONFIRM_PRIVACY_SWITCH

    override fun setupUI() {
        // Without the argument, setup stops here and leaves the texts and buttons unbound.
        val dialogType = arguments?.getString(DIALOG_TYPE)?.let { PrivacyDialogType.valueOf(it) } ?: return
        // Any type other than SWITCH_TO_PRIVATE gets the switch-to-public texts.
        val toPrivate = dialogType == PrivacyDialogType.SWITCH_TO_PRIVATE
        binding.lblTitle.text = getString(if (toPrivate) R.string.privacy_switchToPrivateTitle else R.string.privacy_switchToPublicTitle)
        binding.lblMessage.text = getString(if (toPrivate) R.string.privacy_switchToPrivateMessage else R.string.privacy_switchToPublicMessage)
        binding.btnPrimary.text = getString(if (toPrivate) R.string.privacy_switchToPrivate else R.string.privacy_switchToPublic)
        binding.btnSecondary.text = getString(R.string.global_cancel)

        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        // Cancel and the close icon share one subscription, and both emit Close.
        viewAutoDisposable.add(Observable.merge(binding.btnSecondary.clicks(), binding.btnClose.clicks()).subscribe({
            publishSubject.onNext(ConfirmPrivacySwitchModalEvent.Close)
        }, {
            LogUtil.e(TAG, "Error on cancel button clicks")
        }))
        viewAutoDisposable.add(binding.btnPrimary.clicks().subscribe({
            // Confirmed carries the dialog type, so the listener learns which way the user agreed
            // to switch.
            publishSubject.onNext(ConfirmPrivacySwitchModalEvent.Confirmed(dialogType))
        }, {
            LogUtil.e(TAG, "Error on confirmation button clicks")
        }))
    }
}
