/*
 * Maps a media square content type to Android view visibilities: each function returns VISIBLE
 * only for its own type and GONE for every other type, so views for the other types take no layout
 * space.
 */
package com.ixmevel.callevel.ui.extensions

import android.view.View
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType

fun MediaSquareContentType.getGifVisibility(): Int {
    return when (this) {
        MediaSquareContentType.GIF -> View.VISIBLE
        else -> View.GONE
    }
}

fun MediaSquareContentType.getPhotoVisibility(): Int {
    return when (this) {
        MediaSquareContentType.PHOTO -> View.VISIBLE
        else -> View.GONE
    }
}

fun MediaSquareContentType.getVideoVisibility(): Int {
    return when (this) {
        MediaSquareContentType.VIDEO -> View.VISIBLE
        else -> View.GONE
    }
}
