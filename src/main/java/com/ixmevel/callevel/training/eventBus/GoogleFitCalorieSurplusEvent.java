/*
 * Carries a single float amount of surplus calories as an event payload.
 */
package com.ixmevel.callevel.training.eventBus;

    public class GoogleFitCalorieSurplusEvent {
    public float surplusCalories;

    public GoogleFitCalorieSurplusEvent(float surplusCalories) {
        this.surplusCalories = surplusCalories;
    }
}
