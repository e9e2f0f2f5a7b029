/*
 * Drives the unfollow confirmation dialog through a FragmentManager as Rx streams: it builds a
 * Bundle from a DTO, shows the fragment under a fixed tag, checks visibility by that tag and
 * dismisses it.
 */
package com.ixmevel.callevel.profile

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDialogFragment
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import io.reactivex.Completable
import io.reactivex.Single

class UnfollowConfirmationDialogWrapper private constructor(
    private val fragmentManager: FragmentManager,
) : UnfollowModalDialogHandler {

    override fun getType() = ModalType.UNFOLLOW_USER_CONFIRMATION

    override fun isDialogVisible(): Single<Boolean> =
        Single.fromCallable {
            // Visible means a fragment with the tag used in show is present, so both strings must
            // stay equal.
            fragmentManager.findFragmentByTag("UnfollowConfirmationDialogFragment") != null
        }

    /**
     * Single.just builds the Bundle when this method is called, not on subscription, unlike the
     * other operations here.
     */
    override fun buildArguments(unfollowConfirmationDto: UnfollowConfirmationDto): Single<Bundle> =
        Single.just(UnfollowConfirmationDialogFragment.args(unfollowConfirmationDto))

    override fun show(arguments: Bundle): Completable =
        Completable.fromAction {
            // Runs only when subscribed, and each subscription shows a new fragment.
            UnfollowConfirmationDialogFragment.newInstance(arguments).show(
                fragmentManager,
                "UnfollowConfirmationDialogFragment"
            )
        }

    override fun dismiss(): Completable =
        Completable.fromAction {
            UnfollowConfirmationDialogFragment.dismissDialog(
                fragmentManager
            )
        }

    companion object {
        fun newInstance(fragmentManager: FragmentManager) =
            UnfollowConfirmationDialogWrapper(fragmentManager)
    }
}
