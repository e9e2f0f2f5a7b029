/*
 * Three states for a guided workout: none, joined, or completed.
 */
package com.ixmevel.callevel.runningGroups.domain.association;

public enum RGGuidedWorkoutStatus {
    NONE, JOINED, COMPLETED
}
