package com.ixmevel.callevel.core.image

import androidx.annotation.DrawableRes

/**
 * Where an image comes from: a drawable in the app, or a file at a URL.
 */
sealed class ImageSource {
    data class LocalFile(@DrawableRes val resId: Int) : ImageSource()

    data class RemoteFile(val url: String) : ImageSource()
}
