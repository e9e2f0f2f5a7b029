/*
 * Three subscription kinds: FREE, FREE_TRIAL and CALLEVEL_GO.
 */
package com.ixmevel.callevel.guidedworkouts.domain

enum class GuidedWorkoutsSubscriptionType {
    FREE,
    FREE_TRIAL,
    CALLEVEL_GO
}
