/*
 * Two states a user can have toward a challenge: none or joined.
 */
package com.ixmevel.callevel.runningGroups.domain.association;

public enum ChallengeStatus {
    NONE, JOINED
}
