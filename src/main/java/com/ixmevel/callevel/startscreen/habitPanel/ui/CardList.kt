package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * A habit pane's cards in a row that scrolls sideways, each card nine tenths of the row wide and
 * tagged for tests with its key.
 */
@Composable
fun <T : Any> CardList(
    data: List<T>,
    modifier: Modifier = Modifier,
    keyProvider: (T) -> Any,
    content: @Composable (T, Modifier) -> Unit
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
    ) {
        items(data, key = keyProvider) { item ->
            content(item, Modifier.fillParentMaxWidth(0.9f).testTag(keyProvider(item).toString()))
        }
    }
}
