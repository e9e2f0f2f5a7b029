/*
 * Two payload-free singleton events, Accept and Close, form a closed set for exhaustive when
 * checks.
 */
package com.ixmevel.callevel.challenges

sealed class RKChallengeStartScreenDialogFragmentEvent {
    object Accept : RKChallengeStartScreenDialogFragmentEvent()
    object Close : RKChallengeStartScreenDialogFragmentEvent()
}
