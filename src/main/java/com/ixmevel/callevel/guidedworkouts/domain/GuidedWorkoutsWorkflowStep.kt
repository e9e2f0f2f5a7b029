/*
 * Each step pairs a string key with an order from 0 to 3.
 */
package com.ixmevel.callevel.guidedworkouts.domain

enum class GuidedWorkoutsWorkflowStep(
    val step: String,
    val order: Int,
) {
    DRAFT("draft", 0),
    INTERNAL("internal", 1),
    /**
     * The key is "prod", not the lowercased enum name.
     */
    PRODUCTION("prod", 2),
    RETIRED("retired", 3),
    ;
}
