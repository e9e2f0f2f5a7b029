/*
 * A data-free event whose type alone is the message to its subscribers.
 */
package com.ixmevel.callevel.eventbus;

public class ChallengeListRefreshEvent {
    public ChallengeListRefreshEvent() { }
}
