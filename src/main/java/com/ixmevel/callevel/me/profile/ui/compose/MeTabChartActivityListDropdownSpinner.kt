/*
 * Renders a compact drop-down for picking one activity type from a list of integer codes, showing
 * each code as text through the caller's activityTypeString mapping. The Material3 exposed
 * drop-down box owns an expanded flag that tapping the anchored field toggles. The menu lists
 * every option and puts a check beside the one whose label matches the current label. A click
 * updates the label, closes the menu, then reports the chosen code through onValueChangedEvent. A
 * preview renders it with three sample codes.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.menu.DropdownMenuTextField
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * The caller's selected code only seeds the label; afterwards the component tracks the choice
 * itself and only reports it outward through the callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeTabChartActivityListDropdownSpinner(
    modifier: Modifier,
    selected: Int,
    options: List<Int>,
    onValueChangedEvent: (Int) -> Unit,
    activityTypeString: (Int) -> String,
) {
    // The remember has no key, so selected and activityTypeString are read only on first
    // composition; a later change to selected does not relabel the field, and only a menu click
    // does. The label text, not the code, is what identifies the current choice below.
    var selectedOptionText by remember { mutableStateOf(activityTypeString(selected)) }
    // Starts closed; dismissing the menu or clicking an item sets it back to false.
    var expanded by remember { mutableStateOf(false) }

    // Box and field are both capped at 32dp tall and share one background colour, the box with 4dp
    // corners and the field with 8dp.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier
            .heightIn(max = DsSize.DP_32)
            .background(
                color = DsColor.foundationLightest,
                shape = RoundedCornerShape(DsSize.DP_4)
            ),
    ) {
        // The label goes in as the placeholder, so the field shows the chosen name without holding
        // editable text, and the PrimaryNotEditable anchor makes a tap open the menu.
        DropdownMenuTextField(
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .padding(start = DsSize.DP_4)
                .heightIn(max = DsSize.DP_32)
                .background(
                    color = DsColor.foundationLightest,
                    shape = RoundedCornerShape(DsSize.DP_8)
                )
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true)
                .testTag("activity_type_selected_id".toTestId),
            placeholder = selectedOptionText,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expanded
                )
            }
        )

        // Kept at least 220dp wide, so it does not shrink to the intrinsic width of the anchor
        // field.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .widthIn(min = DsSize.DP_220)
                .background(color = DsColor.foundationLightest),
        ) {
            // One row per code in list order, so duplicate codes in options give duplicate rows.
            options.forEach { activityType ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = activityTypeString(activityType),
                            modifier = Modifier.testTag("activity_type_spinner_item".toTestId),
                            style = DsTypography.body
                        )
                    },
                    onClick = {
                        selectedOptionText = activityTypeString(activityType)
                        expanded = false
                        onValueChangedEvent(activityType)
                    },
                    leadingIcon = {
                        if(activityTypeString(activityType) == selectedOptionText) {
                            // The check is decided by comparing strings, so every code that maps
                            // to the current label is checked; in the preview, clicking 1 checks
                            // only Walk.
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(DsSize.DP_16)
                            )
                        }
                    },
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun preview_MeTabChartActivityListDropdownSpinner() {
    RKTheme {
        // Starts on code 0, so the field first reads Run; the callback is a no-op, so a click
        // changes only the local label and check.
        MeTabChartActivityListDropdownSpinner(
            modifier = Modifier.wrapContentHeight(),
            0,
            listOf(0, 1, 15),
            {  },
            { activityType ->
                when (activityType) {
                    // Codes other than 0, 1 and 15 fall back to Run, but the preview's option list
                    // holds only these three.
                    0 -> "Run"
                    1 -> "Walk"
                    15 -> "Ride"
                    else -> "Run"
                }
            }
        )
    }
}
