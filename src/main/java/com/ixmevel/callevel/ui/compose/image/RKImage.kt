package com.ixmevel.callevel.ui.compose.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.ixmevel.callevel.core.image.ImageSource

/**
 * Draws an image from a drawable of the app or from a URL. While a URL loads, or when it fails,
 * the placeholder drawable is shown when one is given.
 */
@Composable
fun RKImage(
    modifier: Modifier = Modifier,
    source: ImageSource,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    @DrawableRes placeholderId: Int? = null,
) {
    when (source) {
        is ImageSource.LocalFile -> Image(
            painter = painterResource(id = source.resId),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
            colorFilter = colorFilter,
        )
        is ImageSource.RemoteFile -> {
            val placeholder = placeholderId?.let { painterResource(id = it) }
            AsyncImage(
                model = source.url,
                contentDescription = contentDescription,
                modifier = modifier,
                placeholder = placeholder,
                error = placeholder,
                contentScale = contentScale,
                colorFilter = colorFilter,
            )
        }
    }
}
