/*
 * Finished is the only event, and it is a payload-free singleton.
 */
package com.ixmevel.callevel.challenges

sealed class RKChallengeStartScreenManagerEvent {
    object Finished : RKChallengeStartScreenManagerEvent()
}
