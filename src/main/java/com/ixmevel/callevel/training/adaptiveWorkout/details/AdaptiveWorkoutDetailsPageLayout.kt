/*
 * Renders the adaptive workout details screen in Compose: a tab row switches between the main
 * workout info and the alternative one, a scrolling body shows the selected workout's header and
 * intervals, and a footer pinned to the bottom offers the select and mark-complete actions. The
 * selected tab index is the only state held here, and it decides which info and intervals are
 * shown and which mode label and icon the footer uses. Intervals are drawn as a vertical timeline.
 * Each interval gets a dot image picked by its position, and its sub-intervals are drawn either as
 * plain warm-up/cool-down rows or as rows beside a rep count column whose height follows the
 * measured rows.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.SecondaryButton
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * Tab clicks update the local index first and then report the matching enum through
 * onItemSelected. onClose goes to RKScreen, and the two footer callbacks are passed through
 * unchanged.
 */
@Composable
fun AdaptiveWorkoutDetailsPageLayout(
    adaptiveWorkoutViewData: AdaptiveWorkoutViewData,
    initialTabSelectedEnum: AdaptiveWorkoutTabEnum,
    tabTitles: List<String>,
    onItemSelected: (AdaptiveWorkoutTabEnum) -> Unit,
    onClose: () -> Unit,
    onSelectWorkout: () -> Unit,
    onMarkComplete: () -> Unit
) {
    // Held with remember and no keys, so a different initialTabSelectedEnum passed after first
    // composition does not reset the selection, and the value does not survive a configuration
    // change.
    var tabSelected by remember { mutableIntStateOf(initialTabSelectedEnum.index) }

    // These lazy delegates are plain locals, so they are rebuilt on each recomposition; they only
    // defer the read until first use within that pass.
    val mainIntervals by lazy { adaptiveWorkoutViewData.mainWorkoutInfo.intervals }

    // Falls back to the main intervals when there is no alternative workout
    val defaultIntervals by lazy {
        adaptiveWorkoutViewData.alternativeWorkoutInfo?.intervals ?: mainIntervals
    }

    // Decides the whole footer layout: completed shows only the primary button, labelled to view
    // the activity.
    val isCompleted by lazy {
        adaptiveWorkoutViewData.isComplete()
    }

    // Only controls the checkmark drawn before the header title.
    val isCompletedIndoor by lazy {
        adaptiveWorkoutViewData.isCompletedIndoor()
    }

    // The padding RKScreen hands to the lambda is applied to the ConstraintLayout so the body and
    // footer sit inside it.
    RKScreen(TextSource.Str(adaptiveWorkoutViewData.planName), onClose) { padding ->

        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(paddingValues = padding)
                .background(color = DsColor.foundationLightest)
        ) {
            // The body is constrained between the parent top and the footer top, and the footer is
            // anchored to the parent bottom, so the footer stays visible however long the body is.
            val (details, footer) = createRefs()
            // Any index other than the outdoor one falls back to the alternative info, or to the
            // main info if there is none. For example, the second tab with a null
            // alternativeWorkoutInfo shows the main description and details.
            val isOutdoorTab = tabSelected == AdaptiveWorkoutTabEnum.OUTDOOR_TAB.index
            val workoutInfo = if (isOutdoorTab) {
                adaptiveWorkoutViewData.mainWorkoutInfo
            } else {
                adaptiveWorkoutViewData.alternativeWorkoutInfo ?: adaptiveWorkoutViewData.mainWorkoutInfo
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .constrainAs(details) {
                        top.linkTo(parent.top)
                        bottom.linkTo(footer.top)
                        // fillToConstraints caps the column at the space above the footer, so
                        // verticalScroll scrolls long interval lists instead of letting them run
                        // under the footer.
                        height = Dimension.fillToConstraints
                    }
            ) {
                TabRow(selectedTabIndex = tabSelected) {
                    // Tabs are built by position, so the order of tabTitles must match the enum
                    // index values. A title whose index has no enum entry still becomes selected,
                    // but onItemSelected is not called.
                    tabTitles.forEachIndexed { index, title ->
                        Tab(
                            selected = tabSelected == index,
                            onClick = {
                                tabSelected = index
                                AdaptiveWorkoutTabEnum.entries.firstOrNull { it.index == index }?.let(onItemSelected)
                            },
                            text = { Text(text = title) }
                        )
                    }
                }

                // The title is the same workoutName on both tabs; only the description and details
                // text follow the selected info.
                AdaptiveWorkoutHeader(
                    adaptiveWorkoutViewData.workoutName,
                    workoutInfo.description,
                    workoutInfo.details,
                    isCompletedIndoor
                )

                // Uses the same fallback as workoutInfo. The empty check is required because the
                // interval list composable calls first() and last(), which throw
                // NoSuchElementException on an empty list.
                val intervals = if (isOutdoorTab) mainIntervals else defaultIntervals
                if (intervals.isNotEmpty()) {
                    IntervalsSectionRecyclerViewTheme(intervals)
                }
            }

            // Only the bottom is linked, so the footer's height comes from its content and the
            // body takes the rest.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(footer) {
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                Footer(tabSelected, isCompleted, onSelectWorkout, onMarkComplete)
            }
        }
    }
}

/**
 * Both interval lists are empty, so no interval section is drawn, and both flags are false, so the
 * footer shows its full uncompleted layout on the outdoor tab.
 */
@Preview(showSystemUi = true)
@Composable
private fun CompletePreview() {
    AdaptiveWorkoutDetailsPageLayout(
        adaptiveWorkoutViewData = AdaptiveWorkoutViewData(
            "5K Plan",
            "Interval Workout",
            false,
            false,
            AdaptiveWorkoutInfoViewData(
                "Interval Workout Outdoor Description",
                "5.0 Miles",
                emptyList()
            ),
            AdaptiveWorkoutInfoViewData(
                "Interval Workout Treadmill Description",
                "30 Minutes",
                emptyList()
            )
        ),
        initialTabSelectedEnum = AdaptiveWorkoutTabEnum.OUTDOOR_TAB,
        tabTitles = listOf("Outdoor", "Treadmill"),
        onItemSelected = {},
        onClose = {},
        onSelectWorkout = {},
        onMarkComplete = {}
    )
}

/**
 * Lays out an optional checkmark and the title in a row, then the description and the details
 * title.
 */
@Composable
private fun AdaptiveWorkoutHeader(
    workoutTitle: String,
    workoutDescription: String,
    workoutDetailsTitle: String,
    isCompletedIndoor: Boolean
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // When shown, the checkmark pushes the title to the right, since both share the row.
        if (isCompletedIndoor) {
            Box(
                modifier = Modifier.wrapContentWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Uses the same 16dp start and top padding as the title so the two line up.
                Image(
                    painter = painterResource(id = R.drawable.circled_checkmark),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentWidth()
                        .padding(start = DsSize.DP_16, top = DsSize.DP_16)
                )
            }
        }

        Text(
            text = workoutTitle,
            style = DsTypography.h1Title.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier
                .testTag("workout_title".toTestId)
                .wrapContentWidth()
                .padding(start = DsSize.DP_16, top = DsSize.DP_16)
        )
    }

    Spacer(modifier = Modifier.height(DsSize.DP_16))
    Text(
        text = workoutDescription,
        style = DsTypography.body,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("workout_description".toTestId)
            .padding(start = DsSize.DP_16, end = DsSize.DP_16)
    )
    Spacer(Modifier.height(DsSize.DP_32))
    // lowercase() is locale-invariant in Kotlin, so "5.0 Miles" becomes "5.0 miles".
    Text(
        text = workoutDetailsTitle.lowercase(),
        style = DsTypography.h1Title,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("details_title".toTestId)
            .padding(start = DsSize.DP_16, bottom = DsSize.DP_16)
    )
}

/**
 * The tab index only chooses the mode label and icon. isCompleted removes the divider, label, icon
 * and secondary button, and switches the primary label.
 */
@Composable
private fun Footer(
    tabSelected: Int,
    isCompleted: Boolean,
    onSelectWorkout: () -> Unit,
    onMarkComplete: () -> Unit
) {
    if (!isCompleted) {
        HorizontalCellDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(DsSize.DP_2)
                .background(color = DsColor.foundationMediumDark)
        )

        // The outdoor string is shown only when the index equals the outdoor index; every other
        // index shows the treadmill string.
        Text(
            text = if (tabSelected == AdaptiveWorkoutTabEnum.OUTDOOR_TAB.index) {
                stringResource(R.string.workout_outdoorMode)
            } else {
                stringResource(R.string.workout_treadmillMode)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(DsSize.DP_12),
            textAlign = TextAlign.Center,
            style = DsTypography.microBody
        )
    }

    // Always shown, and it calls onSelectWorkout whichever label it carries.
    PrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("select_workout".toTestId)
            .padding(horizontal = DsSize.DP_16),
        onClick = { onSelectWorkout.invoke() }
    ) {
        // The row and each child repeat the button's accent background so the content blends into
        // the button.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .background(DsColor.asicsAccent),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its 8dp spacer appear only before completion. The running icon is used
            // on the outdoor tab and the treadmill icon otherwise, both tinted the same way.
            if (!isCompleted) {
                RKImage(
                    modifier =
                    Modifier
                        .height(DsSize.DP_24)
                        .background(DsColor.asicsAccent)
                        .fillMaxHeight()
                        .wrapContentWidth(),
                    source = if (tabSelected == AdaptiveWorkoutTabEnum.OUTDOOR_TAB.index) {
                        ImageSource.LocalFile(resId = R.drawable.running_white)
                    } else {
                        ImageSource.LocalFile(resId = R.drawable.treadmill_run)
                    },
                    colorFilter = ColorFilter.tint(DsColor.foundationLight)
                )
                Spacer(modifier = Modifier
                    .width(DsSize.DP_8)
                    .background(DsColor.asicsAccent))
            }

            // When completed, the text fills the width and centres itself. Otherwise it wraps its
            // width so the icon and text sit together, centred by the row's arrangement.
            Text(
               text = if (isCompleted) {
                    stringResource(R.string.workouts_viewActivity)
                } else {
                    stringResource(R.string.workouts_selectWorkout)
                },
                color = DsColor.foundationLightest,
                style = DsTypography.body.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center,
                modifier = if(!isCompleted) {
                    Modifier.wrapContentWidth()
                }else {
                    Modifier.fillMaxWidth()
                }.background(DsColor.asicsAccent)
            )
        }
    }
    Spacer(modifier = Modifier.height(DsSize.DP_8))

    // The secondary button and its trailing spacer are only composed before completion.
    if (!isCompleted) {
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("mark_complete".toTestId)
                .padding(horizontal = DsSize.DP_16),
            onClick = {
                onMarkComplete.invoke()
            }
        ) {
            Text(text = "")
        }
        Spacer(modifier = Modifier.height(DsSize.DP_8))
    }
}

/**
 * Draws one interval: a 40dp title row with a timeline dot and the uppercased set title, and below
 * it the sub-interval rows, chosen by whether the set is a warm-up or cool-down.
 */
@Composable
private fun IntervalSectionLayout(
    adaptiveWorkoutIntervalViewData: AdaptiveWorkoutIntervalViewData,
    isAdaptiveWorkoutIntervalViewFirst: Boolean,
    isAdaptiveWorkoutIntervalViewEnd: Boolean,
    has1Subinterval: Boolean,
    interStartMargin: Modifier = Modifier
) {
    val viewPadding = DsSize.DP_16

    ConstraintLayout(
        modifier = Modifier.fillMaxHeight().fillMaxWidth()
    ) {
        val (intervalTitle, subInterval) = createRefs()

        // An empty constrainAs block leaves this row at the top-start of the layout, which the
        // sub-interval row links to.
        Row(
            modifier = interStartMargin
                .fillMaxWidth()
                .height(DsSize.DP_40)
                .background(DsColor.foundationLightest)
                .constrainAs(intervalTitle) {

                }
        ) {
            Box(modifier = Modifier.fillMaxHeight().padding(start = viewPadding)) {
                Image(
                    painter = painterResource(
                        id = if (has1Subinterval) {
                            R.drawable.black_dot
                        } else {
                            if (isAdaptiveWorkoutIntervalViewFirst) {
                                R.drawable.black_dot_top
                            } else {
                                if (isAdaptiveWorkoutIntervalViewEnd) {
                                    R.drawable.black_dot_bottom
                                } else {
                                    R.drawable.dot_middle
                                }
                            }
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier.fillMaxHeight()
                )
            }

            // An absent title or a null value both yield an empty string, so the row keeps its
            // 40dp height with no text.
            val title = if (adaptiveWorkoutIntervalViewData.intervalSet.title.isPresent) {
                adaptiveWorkoutIntervalViewData.intervalSet.title.get().value?.uppercase() ?: ""
            } else {
                ""
            }

            Text(
                text = title,
                style = DsTypography.h3Title,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically)
                    .padding(start = viewPadding)
            )
        }

        // Placed under the title row by linking its top to the title's bottom.
        Row(
            modifier = interStartMargin
                .fillMaxWidth()
                .constrainAs(subInterval) {
                    top.linkTo(intervalTitle.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Warm-up and cool-down sets get plain rows with no rep count; other sets show their
            // repetitions converted to a string as the rep indicator.
            if (adaptiveWorkoutIntervalViewData.intervalSet.isWarmupOrCooldown) {
                WarmUpAndCoolDownSubIntervalSection(
                    adaptiveWorkoutIntervalViewData.subIntervalSets,
                    isAdaptiveWorkoutIntervalViewEnd
                )
            } else {
                SubIntervalSection(
                    adaptiveWorkoutIntervalViewData.subIntervalSets,
                    adaptiveWorkoutIntervalViewData.intervalSet.repetitions.toString(),
                    isAdaptiveWorkoutIntervalViewEnd,
                    has1Subinterval,
                    interStartMargin
                )
            }
        }
    }
}

/**
 * Requires a non-empty list because of first() and last(). Items are compared with equals.
 */
@Composable
private fun IntervalsSectionRecyclerViewTheme(
    intervals: List<AdaptiveWorkoutIntervalViewData>
) {
    val isFirst = intervals.first()
    val isLast = intervals.last()

    // distinct() keeps the first of equal items, so duplicates are drawn once. The single-interval
    // flag still uses the size of the original list. For [A, B, C], A is first, C is last and B is
    // neither.
    val items = intervals.distinct()

    items.forEach {
        // Passes a bare Modifier as interStartMargin, so no extra start offset is added.
        IntervalSectionLayout(
            it,
            isFirst == it,
            isLast == it,
            intervals.size == 1,
            Modifier
        )
    }
}

/**
 * Stacks a grey title box, a grey row with the description aligned to the end, and an 8dp light
 * divider. When there is more than one interval, a vertical line image is overlaid on the left.
 */
@Composable
private fun SubIntervalRow(
    subInterval: AdaptiveWorkoutSubIntervalViewData,
    isAdaptiveWorkoutIntervalViewEnd: Boolean,
    has1Subinterval: Boolean
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val (subintervalContainer, greyBox, whiteLine, whiteBoxLine) = createRefs()

        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .background(DsColor.foundationMediumLight)
                .constrainAs(greyBox) { }
                .padding(top = DsSize.DP_4),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // capitalize(Locale.current) uppercases only the first character, so "recovery jog"
            // becomes "Recovery jog". An absent or null title gives an empty string.
            val title = if (subInterval.subInterval.title.isPresent) {
                subInterval.subInterval.title.get().value?.capitalize(Locale.current) ?: ""
            } else {
                ""
            }

            Text(
                text = title,
                style = DsTypography.h4Title,
                modifier = Modifier.padding(start = DsSize.DP_32)
            )
        }

        Row(
            modifier =
            Modifier
                .background(DsColor.foundationMediumLight)
                .constrainAs(whiteLine) {
                    top.linkTo(greyBox.bottom)
                }
                .padding(
                    end = DsSize.DP_8,
                    bottom = DsSize.DP_4
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner layout fills the row's width so that linking the text's end to the parent
            // end pushes the description to the right edge, inset by the row's 8dp end padding.
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val description = createRef()

                Text(
                    text = subInterval.description,
                    style = DsTypography.body,
                    modifier = Modifier.constrainAs(description) {
                        end.linkTo(parent.end)
                    }
                )
            }
        }

        // The 8dp strip in the lightest color sets each sub-interval row apart from the next.
        HorizontalCellDivider(
            modifier = Modifier
                .height(DsSize.DP_8)
                .background(DsColor.foundationLightest)
                .fillMaxWidth()
                .constrainAs(whiteBoxLine) {
                    top.linkTo(whiteLine.bottom)
                }
        )

        // The line is skipped when there is only one interval, matching the plain dot that has no
        // line above or below it.
        if (!has1Subinterval) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = DsSize.DP_15)
                    .constrainAs(subintervalContainer) {
                        top.linkTo(parent.top)
                        // The last interval's line stops at the sub-interval content
                        if (isAdaptiveWorkoutIntervalViewEnd) {
                            bottom.linkTo(whiteLine.bottom)
                        } else {
                            bottom.linkTo(parent.bottom)
                        }
                        // fillToConstraints makes the box span from the parent top to whichever
                        // bottom link was chosen, and the image fills that height.
                        height = Dimension.fillToConstraints
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.black_line),
                    contentDescription = "",
                    modifier = Modifier.fillMaxHeight()
                )

            }
        }
    }
}

/**
 * Lays the sub-interval rows in a column at 80% width and a grey rep count column at 18% width,
 * whose height is taken from the measured rows.
 */
@Composable
private fun SubIntervalSection(
    subIntervals: List<AdaptiveWorkoutSubIntervalViewData>,
    indicatorText: String,
    isAdaptiveWorkoutIntervalViewEnd: Boolean,
    has1Subinterval: Boolean,
    interStartMargin: Modifier
) {
    ConstraintLayout(
        modifier = interStartMargin.fillMaxHeight().fillMaxWidth()
    ) {
        val (whiteBox, repCountContainer) = createRefs()

        val density = LocalDensity.current
        // Starts at 0.dp until the first layout pass reports the rows' size; writing it afterwards
        // recomposes the rep count column with the measured value.
        var height: Dp by remember { mutableStateOf(0.dp) }

        Column(
            modifier = interStartMargin
                .fillMaxWidth(fraction = 0.80f)
                .constrainAs(whiteBox) {

                }
                // Remembers the rows' height so the rep count column can match it
                .onGloballyPositioned { coordinates ->
                    height = with(density) { coordinates.size.height.toDp() }
                }

        ) {
            subIntervals.forEach {
                SubIntervalRow(it, isAdaptiveWorkoutIntervalViewEnd, has1Subinterval)
            }
        }

        Column(
            modifier = interStartMargin
                .fillMaxWidth(fraction = 0.18f)
                .height(height - DsSize.DP_8)
                .background(color = DsColor.foundationMediumLight)
                .constrainAs(repCountContainer) {

                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // The repetitions string is passed as the format argument of the rep count resource.
            Text(
                text = stringResource(
                    R.string.subInterval_rep_count_indicator,
                    indicatorText
                ),
                modifier = interStartMargin,
                textAlign = TextAlign.Center,
                style = DsTypography.h1Title,
            )
        }
    }
}

/**
 * Draws one fixed 40dp grey row with a capitalized title. A vertical line sits at 16dp start
 * unless the row belongs to the last interval.
 */
@Composable
private fun WarmUpAndCoolDownSubIntervalRow(
    subInterval: AdaptiveWorkoutSubIntervalViewData,
    isAdaptiveWorkoutIntervalViewEnd: Boolean
) {
    ConstraintLayout(
        modifier = Modifier
            .height(DsSize.DP_40)
            .fillMaxWidth()
            .background(color = DsColor.foundationMediumLight)
    ) {
        val (subintervalContainer, whiteLine) = createRefs()

        // Rows of the last interval draw no line, so the timeline ends at that interval's dot.
        if (!isAdaptiveWorkoutIntervalViewEnd) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = DsSize.DP_16)
                    .constrainAs(subintervalContainer) {

                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.black_line),
                    contentDescription = "",
                    modifier = Modifier.fillMaxHeight()
                )

            }
        }

        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .constrainAs(whiteLine) {
                }
                .padding(
                    top = DsSize.DP_8,
                    end = DsSize.DP_8
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ConstraintLayout(
                modifier =
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                val title = createRef()

                Text(
                    text = if (subInterval.subInterval.title.isPresent) {
                        subInterval.subInterval.title.get().value?.capitalize(Locale.current) ?: ""
                    } else {
                        ""
                    },
                    style = DsTypography.h4Title,
                    modifier = Modifier.constrainAs(title) {
                        // The 32dp start margin matches the title padding in SubIntervalRow, so
                        // titles line up in both kinds of rows.
                        start.linkTo(parent.start, margin = DsSize.DP_32)
                    }
                )
            }
        }
    }
}

/**
 * Every row receives the same end flag, so either all rows of the interval draw the timeline line
 * or none of them do.
 */
@Composable
private fun WarmUpAndCoolDownSubIntervalSection(
    subIntervals: List<AdaptiveWorkoutSubIntervalViewData>,
    isAdaptiveWorkoutIntervalViewEnd: Boolean
) {
    subIntervals.forEach {
        WarmUpAndCoolDownSubIntervalRow(it, isAdaptiveWorkoutIntervalViewEnd)
    }
}
