/*
 * Puts the static show and visibility calls of RKChallengeStartScreenDialogFragment behind the
 * RKChallengeStartScreenDialogFragmentWrapperType instance interface, bound to one
 * FragmentManager. Both methods pass that manager, so they act on the same fragment host.
 */
package com.ixmevel.callevel.challenges

import androidx.fragment.app.FragmentManager

class RKChallengeStartScreenDialogFragmentWrapper(
    private val fragmentManager: FragmentManager
) : RKChallengeStartScreenDialogFragmentWrapperType {

    override fun isDialogVisible(): Boolean =
        RKChallengeStartScreenDialogFragment.isDialogVisible(fragmentManager)

    override fun showDialog(challenge: RKBaseChallenge) {
        RKChallengeStartScreenDialogFragment.showDialog(challenge, fragmentManager)
    }

    /**
     * Factory that does the same as calling the constructor directly.
     */
    companion object {
        fun create(fragmentManager: FragmentManager) =
            RKChallengeStartScreenDialogFragmentWrapper(fragmentManager)
    }
}
