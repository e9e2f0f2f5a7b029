package com.ixmevel.callevel.challenges.groupChallenges;

/**
 * Event for when the user selects to be unsubscribed/subscribed to live chat notifications.
 */
public final class LiveChatNotificationEvent {

}
