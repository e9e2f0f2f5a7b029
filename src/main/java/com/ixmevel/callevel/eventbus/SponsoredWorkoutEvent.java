/*
 * Carries no data; Promotion.optIn posts one after saving and selecting the promotion workout.
 */
package com.ixmevel.callevel.eventbus;

public class SponsoredWorkoutEvent {
}
