/*
 * Pairs the end-plan button choices with display names.
 */
package com.ixmevel.callevel.training.endPlan

enum class EndPlanButtonType constructor(val buttonName: String){
    DeletePlan("Delete Plan"),
    KeepPlan("Keep Plan")
}
