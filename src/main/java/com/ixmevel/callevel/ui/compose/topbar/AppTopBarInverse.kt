package com.ixmevel.callevel.ui.compose.topbar

import androidx.annotation.IdRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.navbar.NavBarDefaults
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Top bar on the light background (the inverse of the accent-colored bar): a title, a back arrow
 * when [isHomeEnabled], and the [menuItems] as actions at its end.
 */
@Composable
fun AppTopBarInverse(
    modifier: Modifier = Modifier,
    title: String,
    isHomeEnabled: Boolean = false,
    onNavigateBack: () -> Unit = {},
    menuItems: Array<AppTopBarInverse.TopBarMenuItemData> = emptyArray(),
) {
    NavBar(
        title = { NavBarDefaults.NavBarTitle(title = title) },
        modifier = modifier,
        navigationIcon = if (isHomeEnabled) {
            {
                IconButton(onClick = onNavigateBack) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        } else null,
        actions = {
            menuItems.forEach { item ->
                TextButton(onClick = item.onClick) {
                    // A tinted item is drawn in the accent color, the others in the bar's content color.
                    if (item.applyTint) Text(text = item.title, color = DsColor.accent) else Text(text = item.title)
                }
            }
        },
        containerColor = DsColor.background,
    )
}

object AppTopBarInverse {
    /**
     * One action of the bar: its menu id, its text, whether it takes the accent tint, and what a
     * click does.
     */
    data class TopBarMenuItemData(
        @IdRes val id: Int,
        val title: String,
        val applyTint: Boolean = false,
        val onClick: () -> Unit,
    )
}
