/*
 * Bridges a MotionLayout unlocking transition to a Completable through its emitter. The holder's
 * status icon is hidden while the transition runs and restored on completion, and then the emitter
 * completes. Progress and trigger callbacks do nothing.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout

import io.reactivex.CompletableEmitter

/**
 * Hides the status icon during the unlocking transition and completes the emitter when it ends.
 */
class UnlockingTransitionListener(
    private val holder: GuidedWorkoutsEnrolledWorkoutViewHolder,
    private val emitter: CompletableEmitter
) : MotionLayout.TransitionListener {

    /**
     * INVISIBLE rather than GONE keeps the icon's layout space during the animation.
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
     * Restores the icon before completing, so work chained after the Completable finds it visible;
     * currentId is not checked.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        holder.itemBinding.gwEnrolledWorkoutStatusIcon.visibility = View.VISIBLE
        emitter.onComplete()
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
    }
}
