/*
 * Adapts Kotlin lambdas into Animator.AnimatorListener objects, forwarding each callback to its
 * matching lambda. getAnimationListener needs all four lambdas and receives a non-null Animator.
 * getSingleUseAnimationListener defaults every lambda to a no-op and accepts a nullable Animator.
 * After its end lambda runs, it passes the listener itself to removeListener so the caller can
 * detach it.
 */
package com.ixmevel.callevel.util

import android.animation.Animator

internal class AnimationUtils {

    companion object {

        fun getAnimationListener(
            onAnimationEnd: (Animator) -> Unit,
            onAnimationRepeat: (Animator) -> Unit,
            onAnimationCancel: (Animator) -> Unit,
            onAnimationStart: (Animator) -> Unit
        ): Animator.AnimatorListener {
            return object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    // The unqualified call resolves to the lambda parameter, because locals take
                    // precedence over members of the object, so this call does not recurse.
                    onAnimationRepeat(animator)
                }

                override fun onAnimationEnd(animator: Animator) {
                    onAnimationEnd(animator)
                }

                override fun onAnimationCancel(animator: Animator) {
                    onAnimationCancel(animator)
                }

                override fun onAnimationStart(animator: Animator) {
                    onAnimationStart(animator)
                }
            }
        }

        /**
         * Builds a listener that hands itself to [removeListener] once the animation has ended.
         */
        fun getSingleUseAnimationListener(
            onAnimationEnd: (Animator?) -> Unit = {},
            onAnimationRepeat: (Animator?) -> Unit = {},
            onAnimationCancel: (Animator?) -> Unit = {},
            onAnimationStart: (Animator?) -> Unit = {},
            removeListener: (Animator.AnimatorListener) -> Unit = {},
            ): Animator.AnimatorListener {
            val listener = object : Animator.AnimatorListener {
                private fun removeListener() {
                    // Here this is the listener object, so the caller receives the exact instance
                    // it registered.
                    removeListener(this)
                }

                override fun onAnimationEnd(animator: Animator?) {
                    onAnimationEnd(animator)
                    // Removal runs after the caller's end lambda.
                    removeListener()
                }

                override fun onAnimationRepeat(animator: Animator?) {
                    onAnimationRepeat(animator)
                }

                override fun onAnimationCancel(animator: Animator?) {
                    // Cancel does not remove the listener. Android's Animator.cancel also
                    // dispatches onAnimationEnd, so removal still happens there.
                    onAnimationCancel(animator)
                }

                override fun onAnimationStart(animator: Animator?) {
                    onAnimationStart(animator)
                }
            }
            return listener
        }
    }
}
