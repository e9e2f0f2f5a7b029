/*
 * Two closed image shapes, circular or square, each carrying only an image URL string.
 */
package com.ixmevel.callevel.ui.progress

sealed class ImageType {
    data class Circular(
        val imageUrl: String
    ) : ImageType()

    data class Square(
        val imageUrl: String
    ) : ImageType()


}
