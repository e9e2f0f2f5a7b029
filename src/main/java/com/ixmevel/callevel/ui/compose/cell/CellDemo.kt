package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.data.ImageData

/**
 * Sample values that the cell demos fill their cells with.
 */
class CellPreviewProvider {
    val icon: IconData
        @Composable get() = ImageData(image = painterResource(id = R.drawable.ic_challenges_outline))
}

/**
 * Lays the demo's cells out in a column, with the samples of [provider] in scope.
 */
@Composable
fun <T> Demo(provider: () -> T, content: @Composable T.() -> Unit) {
    Column {
        provider().content()
    }
}
