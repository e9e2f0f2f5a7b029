/*
 * Wraps the unfollow confirmation dialog fragment behind the UnfollowModalDialogHandler contract,
 * so callers can check, build, show and dismiss it as Rx values. Visibility is judged by looking
 * up the same tag that show uses, so a dialog shown here is the one seen as visible. Apart from
 * buildArguments, nothing touches the FragmentManager until the returned Single or Completable is
 * subscribed.
 */
package com.ixmevel.callevel.profile

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDialogFragment
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Single

class UnfollowConfirmationDialogDisplayer private constructor(private val fragmentManager: FragmentManager) : UnfollowModalDialogHandler {
    companion object {
        fun newInstance(fragmentManager: FragmentManager)= UnfollowConfirmationDialogDisplayer(fragmentManager)
    }

    override fun getType() = ModalType.UNFOLLOW_USER_CONFIRMATION

    /**
     * The lookup runs at subscription time, so each subscription reports the current state.
     */
    override fun isDialogVisible(): Single<Boolean> =
        Single.fromCallable { fragmentManager.findFragmentByTag(UnfollowConfirmationDialogFragment.TAG) != null }

    override fun buildArguments(unfollowConfirmationDto: UnfollowConfirmationDto): Single<Bundle> {
        // Single.just builds the Bundle at call time, not at subscription.
        return Single.just(UnfollowConfirmationDialogFragment.args(unfollowConfirmationDto))
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            UnfollowConfirmationDialogFragment.dismissDialog(fragmentManager)
        }
    }

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            UnfollowConfirmationDialogFragment
                    .newInstance(arguments)
                    .show(fragmentManager, UnfollowConfirmationDialogFragment.TAG)
        }
    }
}
