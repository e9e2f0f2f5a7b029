/*
 * Declares the training-plan settings callers can read, plus one setter that records a source
 * string.
 */
package com.ixmevel.callevel.profile.prlist;

public interface TrainingPlanUserSettings {
    boolean getNeedsEducation();

    boolean getEnrolledInRxPlan();

    boolean getEnrolledInAdaptivePlan();

    String getGender();

    public void setAdaptiveInitiatorSource(String source);
}
