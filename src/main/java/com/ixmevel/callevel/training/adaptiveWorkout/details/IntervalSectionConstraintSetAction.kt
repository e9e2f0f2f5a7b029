/*
 * Snapshots the layout's current constraints on each call by cloning the scope's container into a
 * RawConstraintSet. While either state is null, the call seeds start and end with that same
 * snapshot. Once both are set, later snapshots go to the channel instead.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class IntervalSectionConstraintSetAction(
  private val scope: ConstraintLayoutScope,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>
) : () -> Unit {
  public override operator fun invoke() {
    val set = RawConstraintSet(scope.containerObject.clone())
    if (start.value != null && end.value != null) {
      // trySend does not suspend, and its result is ignored.
      channel.trySend(set)
      return
    }
    start.value = set
    end.value = start.value
  }
}
