/*
 * Carries out the privacy-switch dialog handler's calls through the fragment manager. It wraps
 * each call in a Completable or Single, so no fragment work happens until that result is
 * subscribed.
 */
package com.ixmevel.callevel.settings.privacy.privacySwitch

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Single

class ConfirmPrivacySwitchModalDialogWrapper(private val fragmentManager: FragmentManager) : ConfirmPrivacySwitchModalDialogHandler {

    companion object {
        fun create(fragmentManager: FragmentManager): ConfirmPrivacySwitchModalDialogWrapper {
            return ConfirmPrivacySwitchModalDialogWrapper(fragmentManager)
        }
    }

    override fun getType(): ModalType {
        return ModalType.CONFIRM_PRIVACY_SWITCH
    }

    override fun dismiss(): Completable {
        return Completable.fromAction { ConfirmPrivacySwitchDialogFragment.dismissDialog(fragmentManager) }
    }

    /**
     * Reports the dialog as visible when a fragment with the dialog's TAG is found, whatever that
     * fragment's own state.
     */
    override fun isDialogVisible(): Single<Boolean> =
        Single.fromCallable { fragmentManager.findFragmentByTag(ConfirmPrivacySwitchDialogFragment.TAG) != null }

    /**
     * The arguments are passed on unchanged. When the manager calls this, they come from
     * ConfirmPrivacySwitchDialogFragment.getBundle.
     */
    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction { ConfirmPrivacySwitchDialogFragment.showDialog(fragmentManager, arguments) }
    }
}
