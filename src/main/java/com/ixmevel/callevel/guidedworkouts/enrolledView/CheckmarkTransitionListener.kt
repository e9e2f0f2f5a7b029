/*
 * Bridges a MotionLayout checkmark transition to an RxJava Completable. The view holder's status
 * icon is hidden while the transition runs and shown again when it completes, and then the
 * observer completes. Progress and trigger callbacks do nothing.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout

import io.reactivex.CompletableObserver

/**
 * Hides the status icon during the checkmark transition and completes the observer when it ends.
 */
class CheckmarkTransitionListener(
    private val holder: GuidedWorkoutsEnrolledWorkoutViewHolder,
    private val observer: CompletableObserver
) : MotionLayout.TransitionListener {

    /**
     * INVISIBLE keeps the icon's layout space, so hiding it does not shift neighbouring views.
     */
    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        holder.itemBinding.gwEnrolledWorkoutStatusIcon.visibility = View.INVISIBLE
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
    }

    /**
     * Restores the icon before completing, so work chained after the observer sees it visible;
     * currentId is not checked.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        holder.itemBinding.gwEnrolledWorkoutStatusIcon.visibility = View.VISIBLE
        observer.onComplete()
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
    }
}
