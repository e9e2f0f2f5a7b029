/*
 * Renders a compact exposed dropdown for picking one activity filter from a list of ActivityType
 * ordinals, where -1 stands for all activities. The anchor field shows the label for selected, and
 * the menu lists each supplied ordinal, with a check mark beside the one equal to selected. Only
 * the open or closed state is kept here. A pick is reported through onSelected, so the caller must
 * pass the new value back as selected before the label and check mark move. Labels come from
 * string resources parsed as HTML and reduced to plain text.
 */
package com.ixmevel.callevel.me.insights.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.menu.DropdownMenuTextField
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InsightsActivitiesDropdownMenu(
    selected: Int,
    onSelected: (Int) -> Unit,
    activityOrdinals: List<Int>,
    onAnchorClick: () -> Unit
) {
    // Remembered so it survives recomposition. The box, trailing icon and menu all read it, and it
    // returns to false on an item click or a dismiss request.
    val expanded = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(DsSize.DP_8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExposedDropdownMenuBox(
            modifier = Modifier
                .heightIn(max = DsSize.DP_32)
                .testTag("activity_dropdown_menu".toTestId)
                .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_4)),
            expanded = expanded.value,
            onExpandedChange = {
                expanded.value = it
            }
        ) {
            // TextField and anchor
            DropdownMenuTextField(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .heightIn(max = DsSize.DP_32)
                    .testTag("activity_dropdown_menu_default_selection".toTestId)
                    .padding(start = DsSize.DP_4)
                    .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_8))
                    .clickable {
                        // Only tells the caller the anchor was tapped. Opening and closing the
                        // menu goes through the box's onExpandedChange.
                        onAnchorClick()
                    }
                    .menuAnchor(
                        ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                        enabled = true
                    ),
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                placeholder = htmlFormattedActivityNameString(selected)
            )
            // Menu items
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                modifier = Modifier
                    .widthIn(min = DsSize.DP_220)
                    .background(DsColor.foundationLightest)
            ) {
                // Rows follow the list's order, so a duplicate ordinal shows twice and an empty
                // list opens an empty menu. Each row's test tag embeds the integer string resource
                // id, not the ordinal.
                activityOrdinals.forEach { activityId ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = htmlFormattedActivityNameString(activityId),
                                style = DsTypography.body
                            )
                        },
                        onClick = {
                            onSelected(activityId)
                            expanded.value = false
                        },
                        modifier = Modifier.testTag("activity_dropdown_menu_${activityTypeStringResId(activityId)}".toTestId),
                        leadingIcon = {
                            if (activityId == selected) {
                                // This appears only on the row whose ordinal equals selected. If
                                // selected is not in activityOrdinals, no row is checked, though
                                // the anchor still shows its label.
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    modifier = Modifier.size(DsSize.DP_16),
                                    contentDescription = null
                                )
                            }
                        },
                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                    )
                }
            }
        }
    }
}

/**
 * Composable because stringResource must be called during composition. The resource text is parsed
 * as HTML and only its plain characters are kept, so markup tags and styling are dropped from
 * labels.
 */
@Composable
private fun htmlFormattedActivityNameString(activityId: Int): String {
    return AnnotatedString.fromHtml(stringResource(activityTypeStringResId(activityId))).text
}

private fun activityTypeStringResId(activityId: Int): Int {
    // -1 is the sentinel for the all-activities choice and is checked before any enum lookup. For
    // example, selected = -1 resolves to me_allActivities_nonCaps.
    return if (activityId == -1) {
        R.string.me_allActivities_nonCaps
    } else {
        // Indexes ActivityType.entries by ordinal, so any other negative value or one at or above
        // entries.size throws IndexOutOfBoundsException.
        ActivityType.entries[activityId].activeVerbResource
    }
}

@Preview
@Composable
private fun PreviewInsightsActivitiesDropdownMenu() {
    // ZUMBA is both selected and listed, so the anchor shows its label and its row gets the check,
    // while RUN shows none.
    InsightsActivitiesDropdownMenu(
        selected = ActivityType.ZUMBA.ordinal,
        onSelected = {},
        activityOrdinals = listOf(ActivityType.RUN.ordinal, ActivityType.ZUMBA.ordinal),
        onAnchorClick = {}
    )
}
