/*
 * Adds lambda-based overloads for attaching animation listeners to an AnimatorSet or a
 * ViewPropertyAnimator. Each one passes its four callbacks to AnimationUtils.getAnimationListener
 * and attaches the listener that call returns. Every callback defaults to a no-op, so callers name
 * only the events they handle.
 */
package com.ixmevel.callevel.util.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.ViewPropertyAnimator
import com.ixmevel.callevel.util.AnimationUtils

fun AnimatorSet.addListener(
        onAnimationEnd: (Animator) -> Unit = {},
        onAnimationRepeat: (Animator) -> Unit = {},
        onAnimationCancel: (Animator) -> Unit = {},
        onAnimationStart: (Animator) -> Unit = {}) {
    // The argument is a single listener object, so this call resolves to the AnimatorSet member
    // method rather than back to this extension.
    this.addListener(AnimationUtils.getAnimationListener(onAnimationEnd, onAnimationRepeat, onAnimationCancel, onAnimationStart))
}

fun ViewPropertyAnimator.setListener(
        onAnimationEnd: (Animator) -> Unit = {},
        onAnimationRepeat: (Animator) -> Unit = {},
        onAnimationCancel: (Animator) -> Unit = {},
        onAnimationStart: (Animator) -> Unit = {}) : ViewPropertyAnimator {
    // A ViewPropertyAnimator holds one listener, so this replaces any earlier one. Returning the
    // animator lets further calls be chained.
    return this.setListener(AnimationUtils.getAnimationListener(onAnimationEnd, onAnimationRepeat, onAnimationCancel, onAnimationStart))
}
