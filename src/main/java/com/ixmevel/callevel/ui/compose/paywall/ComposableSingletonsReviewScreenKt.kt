/*
 * Supplies the review card's column content: one blurred image stretched across the full available
 * width.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.ui.compose.R

/**
 * With ContentScale.FillWidth, the image scales to that width and keeps its aspect ratio, so its
 * height follows the picture's proportions. The lambda is created once and shared.
 */
internal object ComposableSingletonsReviewScreenKt {
  // Content of the review card: a blurred background image.
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.blurred_review),
        contentDescription = "Blurred Background",
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
    )
  }
}
