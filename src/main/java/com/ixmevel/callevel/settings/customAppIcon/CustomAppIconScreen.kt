/*
 * Shows a list of app icon choices and reports which one the user taps. CustomAppIconScreen puts a
 * lazy list inside the RKScreen scaffold. Each CustomAppIconInfo is drawn as a checkmark row when
 * it is selectable, or as a row with a lock icon when it is not. Both row kinds send taps through
 * handleItemClick, which passes an item to onAppIconSelected only when it is not already selected.
 * The screen keeps no state of its own, so the caller must supply a new appIconList for a changed
 * selection to show.
 */
package com.ixmevel.callevel.settings.customAppIcon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconInternalName
import com.ixmevel.callevel.ui.compose.cell.CheckmarkCell
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * The checkmark comes only from item.isSelected in appIconList, and onBackPressed is passed
 * straight to RKScreen's back click.
 */
@Composable
fun CustomAppIconScreen(
    onBackPressed: () -> Unit,
    appIconList: List<CustomAppIconInfo>,
    onAppIconSelected: (CustomAppIconInfo) -> Unit
) {
    RKScreen(
        title = TextSource.ResourceId(com.ixmevel.callevel.ui.R.string.settings_go_feature_custom_app_icon_screen_title),
        onBackClick = onBackPressed,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyColumn {
                // Each entry builds one image from iconResId for its start icon. localizedName
                // serves as both the row title and the image's content description.
                items(appIconList) { item ->
                    val imageData = ImageData(
                        image = painterResource(item.iconResId),
                        contentDescription = stringResource(item.localizedName),
                        hasRoundedCorners = true,
                        useBigImage = true
                    )

                    // isSelectable picks the row type, while isSelected only drives the checkmark
                    // on selectable rows.
                    if (item.isSelectable) {
                        // onCheckedChange ignores the new checked value and always routes through
                        // handleItemClick.
                        CheckmarkCell(
                            title = stringResource(item.localizedName),
                            checked = item.isSelected,
                            onCheckedChange = { handleItemClick(item, onAppIconSelected) },
                            icon = imageData
                        )
                    } else {
                        // Locked icons show a lock image but still forward the tap
                        DisclosureCell(
                            title = stringResource(item.localizedName),
                            endIcon = ImageData(
                                image = painterResource(id = com.ixmevel.callevel.ui.R.drawable.ic_lock)
                            ),
                            onClick = { handleItemClick(item, onAppIconSelected) },
                            startIcon = imageData
                        )
                    }

                    // A divider follows every row, including the last one.
                    HorizontalCellDivider()
                }
            }
        }
    }
}

@Preview
@Composable
fun CustomAppIconScreenPreview() {
    // The three sample entries cover a selected icon, a selectable icon and a locked icon.
    // componentAlias is left empty because the screen never reads it.
    val customAppIconListPreview = listOf(
        CustomAppIconInfo(
            internalName = CustomAppIconInternalName.DEFAULT,
            componentAlias = "",
            localizedName = com.ixmevel.callevel.ui.R.string.settings_go_feature_custom_app_icon_default_title,
            iconResId = com.ixmevel.callevel.ui.R.drawable.rc_launcher,
            isSelected = true,
            isSelectable = true
        ),
        CustomAppIconInfo(
            internalName = CustomAppIconInternalName.MODERN,
            componentAlias = "",
            localizedName = com.ixmevel.callevel.ui.R.string.settings_go_feature_custom_app_icon_modern_title,
            iconResId = R.drawable.ic_rk_modern_app_icon,
            isSelectable = true
        ),
        CustomAppIconInfo(
            internalName = CustomAppIconInternalName.INVERSE,
            componentAlias = "",
            localizedName = com.ixmevel.callevel.ui.R.string.settings_go_feature_custom_app_icon_inverse_title,
            iconResId = R.drawable.ic_rk_inverse_app_icon,
            isSelectable = false
        )
    )
    CustomAppIconScreen(
        onBackPressed = {},
        appIconList = customAppIconListPreview,
        onAppIconSelected = { }
    )
}

// Tapping the already selected icon does nothing
private fun handleItemClick(
    item: CustomAppIconInfo,
    onAppIconSelected: (CustomAppIconInfo) -> Unit
) {
    // In the preview list, a tap on DEFAULT (isSelected true) forwards nothing. A tap on any entry
    // whose isSelected is false, locked ones included, calls onAppIconSelected with that entry.
    if (!item.isSelected) {
        onAppIconSelected(item)
    }
}
