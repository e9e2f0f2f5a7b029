/*
 * Shows the available app icons as a checkmark list inside an RKScreen with a back action. Each
 * CustomAppIconInfo becomes a CheckmarkCell with its icon and localized name, followed by a
 * divider. The screen keeps no state of its own; the checkmarks come only from each item's
 * isSelected flag. After onAppIconSelected, the caller must pass a new list for the checkmark to
 * move.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconInternalName
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.CheckmarkCell
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * Custom app icon screen composable
 * @param [onBackPressed] callback invoked when back navigation is pressed
 * @param [appIconList] available custom app icons
 * @param [onAppIconSelected] function executed when an icon that is not selected yet is picked
 */
@Composable
fun CustomAppIconScreen(
    onBackPressed: () -> Unit,
    appIconList: List<CustomAppIconInfo>,
    onAppIconSelected: (CustomAppIconInfo) -> Unit
) {
    // The Column applies the padding that RKScreen passes into its content lambda.
    RKScreen(
        title = TextSource.ResourceId(R.string.settings_beta_feature_custom_app_icon_screen_title),
        navClick = onBackPressed
    ) { padding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            LazyColumn {
                items(
                    items = appIconList
                ) { customAppIcon ->

                    val imageDescription = stringResource(customAppIcon.localizedName)
                    // The icon is drawn rounded and with a border. The same localized name is used
                    // for the painter's alt text and again as imageAltText.
                    val cellImageData = ImageData(
                        painter = painterResource(customAppIcon.iconResId),
                        altText = stringResource(customAppIcon.localizedName),
                        isRounded = true,
                        needBorder = true
                    )
                    val isChecked = customAppIcon.isSelected
                    // The remembered lambda is rebuilt only when the item or the callback changes.
                    // The Boolean from CheckmarkCell is ignored. Tapping an already checked item
                    // does nothing, for example the preview's DEFAULT item with isSelected = true,
                    // so a cell can never be unchecked from here.
                    val onCheckedChange = remember(customAppIcon, onAppIconSelected) {
                        { _: Boolean -> if (!customAppIcon.isSelected) onAppIconSelected(customAppIcon) }
                    }

                    CheckmarkCell(
                        isCheckedState = isChecked,
                        onCheckChange = onCheckedChange,
                        imageData = cellImageData,
                        imageAltText = imageDescription
                    )

                    // A divider follows every item, including the last one.
                    HorizontalCellDivider()
                }
            }
        }
    }
}

@Composable
fun CustomAppIconScreenPreview() {
    // Shows a single item that is already selected, with an empty deepLink and callbacks that do
    // nothing.
    CustomAppIconScreen(
        onBackPressed = {},
        appIconList = listOf(
            CustomAppIconInfo(
                icon = CustomAppIconInternalName.DEFAULT,
                deepLink = "",
                localizedName = R.string.settings_beta_feature_custom_app_icon_default_title,
                iconResId = R.drawable.rc_launcher,
                isSelected = true
            )
        ),
        onAppIconSelected = {}
    )
}
