/*
 * Instance contract for checking whether the challenge start dialog is visible and showing it.
 */
package com.ixmevel.callevel.challenges

interface RKChallengeStartScreenDialogFragmentWrapperType {
    fun isDialogVisible(): Boolean
    fun showDialog(challenge: RKBaseChallenge)
}
