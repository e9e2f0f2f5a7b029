/*
 * Renders the profile stats header row: a title, an activity picker made of a split button with a
 * dropdown menu, and a chart-type toggle. ProfileStatsHeaderPickers lays the three out and passes
 * its arguments down. ActivityTypeSplitButton owns the only local state, `checked`. Both halves of
 * the split button and the dropdown read and write it, so opening, closing and dismissing all go
 * through that one flag. Selections are mirrored locally and reported upward through onSelect,
 * while the chart toggle keeps no state and only forwards clicks when enabled.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.SplitButtonDefaults
import androidx.compose.material3.SplitButtonLayout
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphType
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphTypeUiState
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * Profile Stats header: title on the left, split activity selector in the middle,
 * chart type toggle on the right, all in one row.
 */
@Composable
fun ProfileStatsHeaderPickers(
    modifier: Modifier = Modifier,
    options: List<ActivityTypeStatKey>,
    currentActivityKey: ActivityTypeStatKey,
    enabled: Boolean,
    onActivityKeySelected: (ActivityTypeStatKey) -> Unit,
    graphTypeState: ProfileStatsGraphTypeUiState,
) {
    // The weight(1f) spacer takes all leftover width, so the title stays at the start and both
    // controls sit against the end whatever the title length.
    Row(
        modifier = modifier
            .background(DsColor.foundationLightest)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left: title
        Text(
            text = stringResource(R.string.me_tab_stats_title),
            style = DsTypography.h2Title.copy(color = DsColor.foundationDarkest),
        )

        // Spacer to push the two controls to the right
        Spacer(modifier = Modifier.weight(1f))

        // Middle-right: activity type split button
        ActivityTypeSplitButton(
            options = options,
            selectedKey = currentActivityKey,
            enabled = enabled,
            onSelect = onActivityKeySelected,
        )
        // Fixed 8dp gap between the split button and the chart toggle.
        Spacer(modifier = Modifier.size(DsSize.DP_8))
        // Right: chart style Area|Bar toggle
        ChartsToggleButton(
            state = graphTypeState,
            modifier = Modifier.padding(top = DsSize.DP_8, bottom = DsSize.DP_8),
        )
    }
}

/**
 * Pairs a leading icon half and a trailing arrow half with a DropdownMenu anchored in the same
 * Box, so the menu opens under the button.
 */
@Composable
private fun ActivityTypeSplitButton(
    options: List<ActivityTypeStatKey>,
    selectedKey: ActivityTypeStatKey,
    enabled: Boolean,
    onSelect: (ActivityTypeStatKey) -> Unit,
) {
    val context = LocalContext.current
    // One flag drives the menu's expanded state, the arrow rotation and the spoken state. It has
    // no remember keys, so it keeps its value when options or selectedKey change.
    var checked by remember { mutableStateOf(false) }
    // Keyed on options and selectedKey, so a new value from the parent resets the local selection.
    // If selectedKey is not in options, the first option is used (options RUN, BIKE, WALK with
    // selectedKey All gives RUN). An empty list gives null.
    var currentSelectedKey by remember(options, selectedKey) {
        mutableStateOf(options.firstOrNull { it == selectedKey } ?: options.firstOrNull())
    }

    val startScreenSelectActivity = stringResource(R.string.startScreen_selectActivity)
    val expanded = stringResource(R.string.dropdown_expanded)
    val collapsed = stringResource(R.string.dropdown_collapsed)
    // The same expanded/collapsed text is passed to both halves, so assistive technologies hear a
    // matching state from either one.
    val stateDescription = if (checked) expanded else collapsed

    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        SplitButtonLayout(
            leadingButton = {
                SplitButtonLeadingComponent(
                    key = currentSelectedKey,
                    enabled = enabled,
                    checked = checked,
                    stateDescription = stateDescription,
                    onCheckedChange = { buttonChecked ->
                        if (!enabled) return@SplitButtonLeadingComponent
                        checked = buttonChecked
                    },
                )
            },
            trailingButton = {
                SplitButtonTrailingComponent(
                    checked = checked,
                    enabled = enabled,
                    startScreenSelectActivity,
                    stateDescription
                ) { trailingIconChecked ->
                    checked = trailingIconChecked
                }
            },
        )

        // Tying expanded to `checked` means dismissing the menu by tapping outside also resets the
        // arrow rotation.
        DropdownMenu(
            expanded = checked,
            onDismissRequest = { checked = false },
            modifier = Modifier.background(DsColor.foundationLightest),
        ) {
            // Each click closes the menu and updates the local selection before calling onSelect.
            // The check mark therefore moves at once, even before the parent recomposes with a new
            // selectedKey.
            options.forEach { key ->
                DropdownMenuItem(
                    modifier = Modifier.background(DsColor.foundationLightest),
                    text = { Text(text = key.label(context), style = DsTypography.body) },
                    onClick = {
                        if (!enabled) return@DropdownMenuItem
                        checked = false
                        currentSelectedKey = key
                        onSelect(key)
                    },
                    leadingIcon = {
                        if (currentSelectedKey == key) {
                            // The check mark is drawn only beside the item equal to
                            // currentSelectedKey. When that is null (empty options), no item shows
                            // it.
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(DsSize.DP_16),
                                tint = DsColor.asicsAccent,
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Draws the left half of the split button as a Box rather than a Button, with its own border and
 * click handling.
 */
@Composable
private fun SplitButtonLeadingComponent(
    key: ActivityTypeStatKey?,
    enabled: Boolean,
    checked: Boolean,
    stateDescription: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val shapes = SplitButtonDefaults
    // The start corners use the full container height as their radius, which rounds that side
    // completely. The end corners use the smaller inner size, so the two halves meet with a slight
    // notch.
    val splitButtonShape = RoundedCornerShape(
        topStart = CornerSize(shapes.extraSmallContainerHeight),
        topEnd = shapes.extraSmallInnerCornerSize,
        bottomEnd = shapes.extraSmallInnerCornerSize,
        bottomStart = CornerSize(shapes.extraSmallContainerHeight),
    )
    // Order matters here. Clip comes before background so the fill follows the shape, padding sits
    // inside the border, and clickable comes after clip so the ripple stays inside the rounded
    // outline.
    Box(
        modifier = Modifier
            .height(SplitButtonDefaults.extraSmallContainerHeight)
            .clip(splitButtonShape)
            .background(DsColor.foundationLightest)
            .border(width = DsSize.DP_1, color = DsColor.foundationMediumLight, shape = splitButtonShape)
            .padding(horizontal = DsSize.DP_12)
            .semantics(mergeDescendants = false) {
                // Announces the selected activity's label. A null key (empty options) gives an
                // empty description.
                this.contentDescription = key?.label(context) ?: ""
                this.stateDescription = stateDescription
            }
            .clickable(enabled = enabled) { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center
    ) {
        // With a null key, ic_running is shown as the icon.
        Icon(
            painter = painterResource(key?.iconResId() ?: R.drawable.ic_running),
            contentDescription = null,
            modifier = Modifier.size(SplitButtonDefaults.leadingIconSize),
            tint = DsColor.asicsAccent,
        )
    }
}

/**
 * The parameter names do not match the call site's positional arguments. contentDescription
 * receives the "select activity" text, and trailingIconDescription receives the expanded/collapsed
 * text.
 */
@Composable
private fun SplitButtonTrailingComponent(
    checked: Boolean,
    enabled: Boolean,
    contentDescription: String,
    trailingIconDescription: String,
    onCheckedChange: (Boolean) -> Unit,
) {

    // The arrow points down when closed and turns 180 degrees when open, and animateFloatAsState
    // tweens between the two.
    val checkedRotationTarget = if (checked) 180f else 0f
    val animatedCheckedRotation by animateFloatAsState(
        targetValue = checkedRotationTarget,
        label = "Trailing Icon Rotation"
    )

    // Border matching outer edges of Split Button
    val borderColor = DsColor.foundationMediumLight
    val stroke = BorderStroke(DsSize.DP_1, borderColor)

    // The button stays interactive when disabled. Toggles are simply dropped, and only the arrow
    // tint shows the disabled look.
    SplitButtonDefaults.TrailingButton(
        checked = checked,
        onCheckedChange = { isChecked ->
            if (!enabled) return@TrailingButton
            onCheckedChange(isChecked)
        },
        modifier = Modifier
            .height(SplitButtonDefaults.extraSmallContainerHeight)
            .semantics(mergeDescendants = false) {
                this.contentDescription = contentDescription
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = DsColor.foundationLightest,
            contentColor = DsColor.asicsAccent
        ),
        border = stroke
    ) {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = trailingIconDescription,
            modifier = Modifier
                .size(SplitButtonDefaults.trailingIconSize)
                .graphicsLayer {
                    // Rotation is applied in graphicsLayer, so each animation frame changes only
                    // drawing, not layout.
                    rotationZ = animatedCheckedRotation
                },
            tint = if (enabled)
                DsColor.foundationMediumDark else DsColor.foundationMediumLight
        )
    }

}

/**
 * A square button as tall as the split button, clipped and bordered with the same round shape so
 * it lines up with the activity picker.
 */
@Composable
private fun ChartsToggleButton(
    modifier: Modifier = Modifier,
    state: ProfileStatsGraphTypeUiState,
) {
    // Enablement comes from the state object, not from the header's `enabled` argument, so the two
    // controls can be disabled separately.
    val enabled = state.isGraphTypeBtnEnabled

    // Contains the entire Button Dimension and Aling the inner Icon
    Box(
        modifier = modifier
            .size(SplitButtonDefaults.extraSmallContainerHeight)
            .clip(IconButtonDefaults.extraSmallRoundShape)
            .border(DsSize.DP_1, DsColor.foundationMediumLight, IconButtonDefaults.extraSmallRoundShape),
        contentAlignment = Alignment.Center,
    ) {
        // IconButton itself is never disabled. Clicks while disabled are ignored here, and only
        // the icon tint changes.
        IconButton(
            onClick = {
                if (enabled) {
                    state.onGraphTypeBtnClick.invoke()
                }
            }
        ) {

            // The icon shows the current chart type: AREA shows the line chart icon and BAR the
            // bar chart icon. The when has no else branch, so a new ProfileStatsGraphType value
            // needs a branch here and in the description below.
            val drawableResId = when (state.type) {
                ProfileStatsGraphType.AREA -> R.drawable.ic_line_chart
                ProfileStatsGraphType.BAR -> R.drawable.ic_bar_chart
            }
            val contentDescription = when (state.type) {
                ProfileStatsGraphType.AREA -> stringResource(R.string.line_chart)
                ProfileStatsGraphType.BAR -> stringResource(R.string.bar_chart)
            }

            Icon(
                painter = painterResource(drawableResId),
                contentDescription = contentDescription,
                modifier = Modifier.size(SplitButtonDefaults.leadingIconSize),
                tint =
                    if (enabled)
                        DsColor.asicsAccent else DsColor.foundationMediumLight
            )
        }
    }
}

/**
 * All uses its own icon. A Specific key uses its activity type's icon.
 */
private fun ActivityTypeStatKey.iconResId(): Int = when (this) {
    ActivityTypeStatKey.All -> R.drawable.ic_all
    is ActivityTypeStatKey.Specific -> activityType.iconResId
}

/**
 * All uses a fixed string. A Specific key asks its activity type for a localized name.
 */
private fun ActivityTypeStatKey.label(context: Context): String = when (this) {
    ActivityTypeStatKey.All -> context.getString(R.string.me_allActivities_nonCaps)
    is ActivityTypeStatKey.Specific -> activityType.getActivityUiString(context)
}

@Composable
@Preview(showBackground = true)
private fun Preview_filledSplit_button() {
    // Wraps the header in RKScreen to preview it under a toolbar.
    RKScreen(
        title = TextSource.ResourceId(R.string.settings_go_feature_app_icon_switcher_screen_title),
        onBackPressed = {},
        toolbarElevation = 0.dp,
        toolbarColor = DsColor.asicsAccent,
        actions = null,
    ) {
        val dummySortOptions = listOf(
            ActivityTypeStatKey.Specific(ActivityType.RUN),
            ActivityTypeStatKey.Specific(ActivityType.BIKE),
            ActivityTypeStatKey.Specific(ActivityType.WALK)
        )
        // BIKE is selected, so the second menu item carries the check mark and the leading button
        // shows the bike icon.
        val currentState = ActivityTypeStatKey.Specific(ActivityType.BIKE)

        ProfileStatsHeaderPickers(
            options = dummySortOptions,
            currentActivityKey = currentState,
            onActivityKeySelected = {},
            enabled = true,
            graphTypeState = ProfileStatsGraphTypeUiState(
                type = ProfileStatsGraphType.AREA,
                isGraphTypeBtnEnabled = true,
                onGraphTypeBtnClick = {},
            ),
        )
    }
}

/**
 * Same options and selection without the toolbar, showing the BAR chart icon with both controls
 * enabled.
 */
@Composable
@Preview(showBackground = true)
private fun Preview_Enabled_States() {
    val dummySortOptions = listOf(
        ActivityTypeStatKey.Specific(ActivityType.RUN),
        ActivityTypeStatKey.Specific(ActivityType.BIKE),
        ActivityTypeStatKey.Specific(ActivityType.WALK)
    )
    val currentState = ActivityTypeStatKey.Specific(ActivityType.BIKE)

    ProfileStatsHeaderPickers(
        options = dummySortOptions,
        currentActivityKey = currentState,
        onActivityKeySelected = {},
        enabled = true,
        graphTypeState = ProfileStatsGraphTypeUiState(
            type = ProfileStatsGraphType.BAR,
            isGraphTypeBtnEnabled = true,
            onGraphTypeBtnClick = {},
        ),
    )
}

/**
 * Both flags are false, so the arrow and chart icons use the lighter tint and clicks do nothing.
 */
@Composable
@Preview(showBackground = true)
private fun Preview_Disabled_States() {
    val dummySortOptions = listOf(
        ActivityTypeStatKey.Specific(ActivityType.RUN),
        ActivityTypeStatKey.Specific(ActivityType.BIKE),
        ActivityTypeStatKey.Specific(ActivityType.WALK)
    )
    val currentState = ActivityTypeStatKey.Specific(ActivityType.BIKE)

    ProfileStatsHeaderPickers(
        options = dummySortOptions,
        currentActivityKey = currentState,
        onActivityKeySelected = {},
        enabled = false,
        graphTypeState = ProfileStatsGraphTypeUiState(
            type = ProfileStatsGraphType.AREA,
            isGraphTypeBtnEnabled = false,
            onGraphTypeBtnClick = {},
        ),
    )
}
