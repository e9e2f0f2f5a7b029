/*
 * Shows a modal that asks the user to confirm unfollowing someone. Callers build the argument
 * bundle with args and create the fragment with newInstance, and dismissDialog finds it only if it
 * was shown under TAG. setupUI reads the user back from the bundle and fills in the title,
 * message, buttons and a round avatar. It then turns button clicks into events on publishSubject,
 * with the subscriptions tied to the view lifecycle.
 */
package com.ixmevel.callevel.profile.followlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.modals.ModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 *  Modal Dialog Fragment view for unfollowing a user.
 */
class UnfollowConfirmationDialogFragment : ModalDialogFragment() {
    companion object {
        const val TAG = "UnfollowConfirmationDialogFragment"

        fun newInstance(args: Bundle): UnfollowConfirmationDialogFragment {
            val dialogFragment = UnfollowConfirmationDialogFragment()
            dialogFragment.arguments = args

            return dialogFragment
        }

        fun args(unfollowConfirmationDto: UnfollowConfirmationDto): Bundle {
            return Bundle().apply {
                // Only the user is taken from the dto, and the "USER" key must match the one
                // setupUI reads back.
                putParcelable("USER", unfollowConfirmationDto.user)
            }
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? UnfollowConfirmationDialogFragment)?.dismiss()
        }
    }

    override fun getType(): ModalType {
        return ModalType.UNFOLLOW_USER_CONFIRMATION
    }

    override fun setupUI() {
        setMode(ModalDialogUIMode.HEADER_ILLUSTRATION)
        // Without a user argument, setupUI returns right after setting the mode, so the text,
        // avatar and click handlers stay unset.
        val user = arguments?.getParcelable<CalleVelFriend>("USER") ?: return

        val name = user.name
        val privacyLevel = user.accountPrivacyLevel
        val rkId = user.rkId
        // PUBLIC gets the public message and every other privacy level gets the private one; the
        // feed line is added after a newline in both cases.
        val message = getString(
            if (privacyLevel == AccountPrivacyLevel.PUBLIC) {
                R.string.unfollow_publicProfileUnfollow
            } else {
                R.string.unfollow_privateProfileUnfollow
            }
        ) + "\n" + getString(R.string.unfollow_unfollowOnFeed)

        binding.lblTitle.text = getString(R.string.unfollow_nameConfirmation, name)
        binding.lblMessage.text = message
        binding.lblMessage.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        binding.btnPrimary.text = getString(R.string.findUsers_unfollow)
        binding.btnSecondary.text = getString(R.string.global_cancel)

        // A missing avatar falls back to the placeholder drawable
        Glide.with(requireContext()).load(user.avatarURI)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .circleCrop()
            .apply(RequestOptions().override(250, 250))
            .into(binding.illustrationHeader)

        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        // The secondary and close buttons both emit the same Dismiss event, using the rkId and
        // privacy level read from the user above.
        val cancelDisposable = Observable.merge(binding.btnSecondary.clicks(), binding.btnClose.clicks()).subscribe({
            publishSubject.onNext(UnfollowConfirmationModalEvent.Dismiss(rkId, privacyLevel))
        }, {
            LogUtil.e("UnfollowConfirmationDialogFragment", "Error on cancel button clicks")
        })

        // The confirm event carries the whole user object, not just its id.
        val confirmUnfollowDisposable = binding.btnPrimary.clicks().subscribe({
            publishSubject.onNext(UnfollowConfirmationModalEvent.UnfollowConfirmed(user))
        }, {
            LogUtil.e("UnfollowConfirmationDialogFragment", "Error on confirmation button clicks")
        })

        // Both subscriptions are disposed through viewAutoDisposable, which was bound to the view
        // lifecycle above.
        viewAutoDisposable.add(cancelDisposable)
        viewAutoDisposable.add(confirmUnfollowDisposable)
    }
}
