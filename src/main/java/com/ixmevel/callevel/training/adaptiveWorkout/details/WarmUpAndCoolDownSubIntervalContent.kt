/*
 * Composes one warm-up or cool-down row inside a ConstraintLayout. The target pace is rendered
 * from HTML and sits at the start, and the duration sits at the end. Each composition writes the
 * content tracker that the measure policy reads, so the row is measured again whenever it
 * recomposes.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Linking both top and bottom to the parent centres the text vertically.
 */
private val SubIntervalTargetPaceConstraint: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

private val SubIntervalDurationConstraint: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

/**
 * The helper hash is captured before reset, so any change to helpers made while this content is
 * built can be detected at the end.
 */
fun WarmUpAndCoolDownSubIntervalContent(
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    subInterval: AdaptiveWorkoutSubIntervalViewData
): @Composable () -> Unit = {
    contentTracker.value = Unit
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    val refs = scope.createRefs()
    val targetPaceRef = refs.component1()
    val durationRef = refs.component2()
    Text(
        text = AnnotatedString.fromHtml(subInterval.subIntervalTargetPace),
        modifier = with(scope) {
            Modifier.padding(start = DsSize.DP_32)
                .constrainAs(targetPaceRef, SubIntervalTargetPaceConstraint)
        },
        style = DsTypography.body
    )
    Text(
        text = subInterval.subIntervalDuration,
        modifier = with(scope) {
            Modifier.padding(start = DsSize.DP_16)
                .constrainAs(durationRef, SubIntervalDurationConstraint)
        },
        style = DsTypography.h4Title
    )
    // Helpers changed during this composition, so a remeasure is requested
    if (helpersHashCode != scope.helpersHashCode) {
        // SideEffect runs the callback only after the composition is applied, not while
        // composition is still in progress.
        SideEffect(onHelpersChanged)
    }
}
