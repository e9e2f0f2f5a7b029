/*
 * Holds no fields, so subscribers learn only that the event was posted.
 */
package com.ixmevel.callevel.eventbus;

public class ChallengeSyncCompleteEvent {
}
