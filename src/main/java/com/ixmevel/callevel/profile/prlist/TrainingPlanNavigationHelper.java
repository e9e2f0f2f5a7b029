/*
 * Interface reporting plan enrollment, education need and gender, and accepting an adaptive
 * initiator source string.
 */
package com.ixmevel.callevel.profile.prlist;

public interface TrainingPlanNavigationHelper {
    boolean getEnrolledInRxPlan();
    boolean getEnrolledInAdaptivePlan();
    boolean getNeedsEducation();
    public String getGender();
    void setAdaptiveInitiatorSource(String source);
}
