package com.ixmevel.callevel.ui.compose.others

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * A spinner centred over the whole area it is placed in, drawn above the content composed before
 * it (a screen shows it while it loads).
 */
@Composable
fun FullScreenSpinner() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = DsColor.asicsAccent)
    }
}
