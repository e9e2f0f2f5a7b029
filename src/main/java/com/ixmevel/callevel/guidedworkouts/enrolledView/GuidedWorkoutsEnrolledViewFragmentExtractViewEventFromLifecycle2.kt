/*
 * Maps lifecycle events to enrolled-view events, tagging each with the captured plan UUID except
 * the background event, which carries none.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

internal class GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle2(
    @JvmField val postActivityWorkoutId: String?,
    @JvmField val planUUID: String
) : Lambda<GuidedWorkoutsEnrolledViewEvent>(1), Function1<Lifecycle.Event, GuidedWorkoutsEnrolledViewEvent> {

    override fun invoke(it: Lifecycle.Event): GuidedWorkoutsEnrolledViewEvent {
        // ON_CREATE picks its variant by whether a post-activity workout id was captured; with a
        // null id it yields ViewCreated(planUUID), otherwise ViewCreatedWithWorkoutId(planUUID,
        // id).
        return when (it) {
            Lifecycle.Event.ON_CREATE -> {
                val workoutId = postActivityWorkoutId
                if (workoutId != null) {
                    GuidedWorkoutsEnrolledViewEvent.ViewCreatedWithWorkoutId(planUUID, workoutId)
                } else {
                    GuidedWorkoutsEnrolledViewEvent.ViewCreated(planUUID)
                }
            }
            // ON_RESUME yields ViewInForeground; any other event, such as ON_PAUSE or ON_STOP,
            // falls through to ViewInBackground.
            Lifecycle.Event.ON_RESUME -> GuidedWorkoutsEnrolledViewEvent.ViewInForeground(planUUID)
            else -> GuidedWorkoutsEnrolledViewEvent.ViewInBackground
        }
    }
}
