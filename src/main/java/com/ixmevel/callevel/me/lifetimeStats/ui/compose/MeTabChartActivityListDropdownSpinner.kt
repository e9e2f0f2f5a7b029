/*
 * Shows a compact dropdown that lets the user pick one integer item from a list, with each item's
 * label produced by the supplied itemText function. Two pieces of remembered state drive it: the
 * label shown in the closed field, and whether the menu is open. Tapping the anchored field opens
 * the menu. Clicking an item copies its label into the field, closes the menu and then reports the
 * item to the caller. The selected row gets its check mark by comparing labels, not item values.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.menu.DropdownMenuTextField
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import androidx.compose.ui.tooling.preview.Preview

/**
 * selectedIndex is passed straight to itemText, so it is treated as an item value, like the
 * entries of list, rather than as a position in list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeTabChartActivityListDropdownSpinner(
    modifier: Modifier,
    selectedIndex: Int,
    list: List<Int>,
    onItemSelected: (Int) -> Unit,
    itemText: (Int) -> String
) {
    // Computed only on first composition, since remember has no key. After that the label changes
    // only through a menu click, not through a new selectedIndex.
    val selectedText = remember { mutableStateOf(itemText(selectedIndex)) }

    // Starts closed. It is then written by the box's expand callback, by a dismiss request and by
    // an item click.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = modifier
            .heightIn(max = DsSize.DP_32)
            .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_4))
    ) {
        // The PrimaryNotEditable anchor makes this read-only field toggle the menu through
        // onExpandedChange when tapped.
        DropdownMenuTextField(
            value = selectedText.value,
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .padding(start = DsSize.DP_4)
                .heightIn(max = DsSize.DP_32)
                .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_8))
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = true)
                .testTag("activity_type_selected_id".toTestId),
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
            })
        // widthIn with a single argument sets only a minimum width, so long labels can still widen
        // the menu.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .widthIn(DsSize.DP_220)
                .background(DsColor.foundationLightest)
        ) {
            // Each click writes the new label and closes the menu before onItemSelected runs, so
            // both state changes are already made when the caller is notified.
            list.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = itemText(item),
                            modifier = Modifier.testTag("activity_type_spinner_item".toTestId),
                            style = DsTypography.body
                        )
                    },
                    onClick = {
                        selectedText.value = itemText(item)
                        expanded.value = false
                        onItemSelected(item)

                    },
                    contentPadding = ExposedDropdownMenuDefaults.itemContentPadding,
                    leadingIcon = {
                        if (itemText(item) == selectedText.value){
                            // Every item whose label equals the shown label gets the check, so
                            // items that share a label are all marked together.
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(DsSize.DP_16),
                            )
                        }
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun preview_MeTabChartActivityListDropdownSpinner() {
    RKTheme {
        // Both items map to the same label, so opening the menu shows a check on item 0 and on
        // item 1.
        MeTabChartActivityListDropdownSpinner(
            modifier = Modifier,
            selectedIndex = 0,
            list = listOf(0, 1),
            onItemSelected = {

            },
            itemText = { "View All" }
        )
    }
}
