/*
 * Keeps a single composable lambda with ColumnScope receiver that draws the blurred review
 * drawable across the full width of the column it is placed in.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.ui.compose.R

@Suppress("ktlint:standard:function-naming", "ktlint:standard:function-signature")
internal object `ComposableSingletons$ReviewScreenKt` {

    internal val `lambda$477816849`: @Composable (ColumnScope.() -> Unit) = @Composable {
        // FillWidth scales the image to the column's width and keeps its aspect ratio, so the
        // height follows the drawable's proportions; the non-null contentDescription makes
        // accessibility services announce the image.
        Image(
            painter = painterResource(id = R.drawable.blurred_review),
            contentDescription = "Blurred Background",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
