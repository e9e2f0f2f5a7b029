/*
 * Contract for recording a guided-workouts click and later querying it.
 */
package com.ixmevel.callevel.guidedworkouts.navigation;

public interface GuidedWorkoutsNavItemSettings {
    void guidedWorkoutsClicked();
    boolean isGuidedWorkoutsClicked();
}
