/*
 * Shared enter and exit transitions for education screen navigation, all using 600 ms tweens. The
 * fades cross-dissolve. Each slide moves content by its own full width: the left slide-in starts
 * at -fullWidth and pairs with the right slide-out for rightward motion. The right slide-in starts
 * at +fullWidth and pairs with the left slide-out.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.animations

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween

object ComposeNavigationAnimations {

    val fadeInTransition: EnterTransition = fadeIn(animationSpec = tween(600))
    val fadeOutTransition: ExitTransition = fadeOut(animationSpec = tween(600))

    /**
     * Starting offset -fullWidth places the content one full width off the left edge.
     */
    val slideInLeftTransition: EnterTransition =  slideInHorizontally(
        initialOffsetX = { fullWidth -> -fullWidth },
        animationSpec = tween(durationMillis = 600)
    )

    val slideInRightTransition: EnterTransition =  slideInHorizontally(
        initialOffsetX = { fullWidth -> fullWidth },
        animationSpec = tween(durationMillis = 600)
    )
    /**
     * The trailing lambda is the target offset, +fullWidth, which pushes content fully off the
     * right edge.
     */
    val slideOutRightTransition: ExitTransition =  slideOutHorizontally(
        animationSpec = tween(durationMillis = 600)
    ) { fullWidth -> fullWidth }
    val slideOutLeftTransition: ExitTransition =  slideOutHorizontally(
        animationSpec = tween(durationMillis = 600)
    ) { fullWidth -> -fullWidth }

}
