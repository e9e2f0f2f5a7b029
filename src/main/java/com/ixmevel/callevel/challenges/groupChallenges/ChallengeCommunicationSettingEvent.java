package com.ixmevel.callevel.challenges.groupChallenges;

/**
 * Event for user making a change to communication setting
 */
public final class ChallengeCommunicationSettingEvent {

}
