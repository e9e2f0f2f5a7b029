/*
 * Builds a Material 3 Scaffold whose top bar is the app's NavBar, with the given colours and
 * shadow elevation. The title is resolved to a plain string before the bar is composed. The
 * content lambda receives padding that takes the Scaffold's vertical insets and the caller's
 * horizontal padding.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.ui.compose.navbar.NavBar

/**
 * A screen with a nav bar holding the title and a back arrow, over the content. The content gets
 * the padding that keeps it below the bar.
 */
@Composable
fun RKScreen(
    title: TextSource,
    onBackClick: () -> Unit,
    horizontalPadding: Dp = DsSize.DP_0,
    backgroundColor: Color = DsColor.foundationLightest,
    elevation: Dp = DsSize.DP_8,
    topBarColor: Color = DsColor.asicsAccent,
    contentColor: Color = DsColor.foundationDarkest,
    actions: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // A resource id is resolved through stringResource against the current composition's
    // resources, and a plain string passes through unchanged.
    val titleText = when (title) {
        is TextSource.ResourceId -> stringResource(title.resId)
        is TextSource.Str -> title.value
    }
    // A null actions argument reaches NavBar as an empty lambda that draws nothing. Only the top
    // and bottom insets are kept for the content; start and end are replaced, so with a
    // horizontalPadding of 16 dp the content gets 16 dp on each side, whatever the Scaffold
    // reported.
    Scaffold(
        containerColor = backgroundColor,
        contentColor = contentColor,
        topBar = {
            NavBar(
                title = { Text(titleText) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // A click only calls onBackClick; leaving the screen is up to the caller.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = actions ?: {},
                containerColor = topBarColor,
                shadowElevation = elevation,
            )
        },
    ) { paddingValues ->
        content(
            PaddingValues(
                start = horizontalPadding,
                end = horizontalPadding,
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            )
        )
    }
}
