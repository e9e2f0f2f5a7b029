package com.ixmevel.callevel.me.runrank

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The RunRank entry-point cell of the Me tab: its title, GO badge and image (the cell's content),
 * the whole cell clickable.
 */
@Composable
fun MeRunRankView(onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        `ComposableSingletons$MeRunRankViewKt`.`lambda$1517537701`(this)
    }
}
