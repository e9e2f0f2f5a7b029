/*
 * Lists the two end-plan choices, each with a fixed display label returned by getButtonName.
 */
package com.ixmevel.callevel.coaching.endPlan;

public enum EndPlanButtonType {

    DeletePlan("Delete Plan"),
    KeepPlan("Keep Plan");

    private final String buttonName;
    EndPlanButtonType(String buttonName) {
        this.buttonName = buttonName;
    }

    public final String getButtonName() {
        return buttonName;
    }
}
