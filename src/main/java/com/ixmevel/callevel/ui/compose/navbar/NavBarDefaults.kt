package com.ixmevel.callevel.ui.compose.navbar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/**
 * Default contents of a [NavBar].
 */
object NavBarDefaults {
    /**
     * The bar's title on one line; [NavBar] gives it its text style and color.
     */
    @Composable
    fun NavBarTitle(title: String, modifier: Modifier = Modifier) {
        Text(text = title, modifier = modifier, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
