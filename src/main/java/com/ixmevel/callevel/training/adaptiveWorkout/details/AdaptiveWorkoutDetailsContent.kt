/*
 * Builds the two children of the adaptive workout details ConstraintLayout: a scrolling column
 * with the header, tab selector and intervals list, constrained to the middle ref, and a footer
 * column constrained to the bottom ref. The selected tab index and the lazily computed completion
 * flags decide which workout info feeds the header, intervals list and footer. Helpers are reset
 * and refs recreated on every composition, and onHelpersChanged runs after commit only when that
 * rebuild changes the helpers hash.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

// Content of the details page ConstraintLayout: scrollable workout details on top, footer below.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConstraintLayoutScope.AdaptiveWorkoutDetailsContent(
	contentTracker: MutableState<Unit>,
	onHelpersChanged: () -> Unit,
	adaptiveWorkoutViewData: AdaptiveWorkoutViewData,
	selectedTab: MutableIntState,
	isCompleted: Lazy<Boolean>,
	onTabClick: (index: Int) -> Unit,
	isCompletedIndoor: Lazy<Boolean>,
	mainWorkoutInfo: Lazy<WorkoutInfo?>,
	alternativeWorkoutInfo: Lazy<WorkoutInfo?>,
	options: List<String>,
	onPrimaryButtonClick: () -> Unit,
	onSecondaryButtonClick: () -> Unit
) {
  // Assigned on every composition of this content, before the helpers are reset and the refs
  // rebuilt.
  contentTracker.value = Unit
  // Captured before reset() so the hash left after this pass creates its refs can be compared with
  // it at the end.
  val helpersHashCode = this.helpersHashCode
  reset()
  val (middle, bottom) = createRefs()
  // The bottom padding comes after verticalScroll, so it is part of the scrolled content rather
  // than fixed space.
  Column(
    modifier = Modifier.fillMaxWidth(1f).verticalScroll(rememberScrollState()).padding(
      bottom = DsSize.DP_200
    ).constrainAs(
      ref = middle,
      constrainBlock = ::ConstrainLeadingRef
    ),
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Center
  ) {
    AdaptiveWorkoutHeader(
      title = adaptiveWorkoutViewData.workoutName,
      description = if (selectedTab.intValue == AdaptiveWorkoutTabEnum.TREADMILL_TAB.index
          && adaptiveWorkoutViewData.alternativeWorkoutInfo != null
      ) {
        adaptiveWorkoutViewData.alternativeWorkoutInfo.workoutDescription
      } else {
        adaptiveWorkoutViewData.mainWorkoutInfo.workoutDescription
      },
      intervalsDetailTitle = if (selectedTab.intValue == AdaptiveWorkoutTabEnum.TREADMILL_TAB.index
          && adaptiveWorkoutViewData.alternativeWorkoutInfo != null
      ) {
        adaptiveWorkoutViewData.alternativeWorkoutInfo.intervalsDetailTitle
      } else {
        adaptiveWorkoutViewData.mainWorkoutInfo.intervalsDetailTitle
      },
      isCompleted = isCompleted.value
    )
    Column(
      modifier = Modifier.fillMaxWidth(1f).padding(top = DsSize.DP_8),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Top
    ) {
      // The tab selector appears only for workouts that are not completed; reading
      // isCompleted.value computes the lazy flag on first access.
      if (!isCompleted.value) {
        SingleChoiceSegmentedButtonRow(
          modifier = Modifier.wrapContentWidth().padding(bottom = DsSize.DP_16),
          content = {
            TabSegmentContent(
              options = options,
              selectedTab = selectedTab,
              onTabClick = onTabClick
            )
          }
        )
      }
      // For a completed indoor workout the tab state is forced to the treadmill index during
      // composition, so the intervals list and footer below read it instead of the last tab
      // chosen.
      if (isCompleted.value) {
        if (isCompletedIndoor.value) {
           selectedTab.intValue = AdaptiveWorkoutTabEnum.TREADMILL_TAB.index
        }
      }
      Column(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
      ) {
        IntervalsSectionRecyclerViewTheme(
          intervalsList = if (selectedTab.intValue == AdaptiveWorkoutTabEnum.OUTDOOR_TAB.index) {
            mainWorkoutInfo.value
          } else {
            alternativeWorkoutInfo.value
          }
        )
      }
    }
  }
  Column(
    modifier = Modifier.fillMaxWidth(1f).background(color = DsColor.foundationLightest).constrainAs(
      ref = bottom,
      constrainBlock = ::ConstrainSurfaceRef
    ),
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Top
  ) {
    Footer(
      selectedTab = selectedTab.intValue,
      isCompleted = isCompleted.value,
      onPrimaryButtonClick = onPrimaryButtonClick,
      onSecondaryButtonClick = onSecondaryButtonClick
    )
  }
  // A different hash means this pass created different helpers than before; SideEffect defers
  // onHelpersChanged until the composition is applied.
  if (this.helpersHashCode != helpersHashCode) {
    SideEffect(
      effect = onHelpersChanged
    )
  }
}
