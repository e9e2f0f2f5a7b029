package com.ixmevel.callevel.shoetracker.ui

/**
 * What a [ShoePhotoCell] shows: the photo taken for a new shoe, or the placeholder icon of its
 * color when it has none.
 */
sealed class ShoePhotoCellData {
    data class ImageUri(val uri: String) : ShoePhotoCellData()
    data class Color(val color: String?) : ShoePhotoCellData()
}
