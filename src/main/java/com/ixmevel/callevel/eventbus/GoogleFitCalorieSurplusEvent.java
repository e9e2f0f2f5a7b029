package com.ixmevel.callevel.eventbus;

/**
 *  An event carrying a Google Fit calorie surplus
 */
public class GoogleFitCalorieSurplusEvent {

    /**
     * Public and non-final, so any subscriber can change the value.
     */
    public float surplusCalories;

    public GoogleFitCalorieSurplusEvent(float surplusCalories) {
        this.surplusCalories = surplusCalories;
    }
}
