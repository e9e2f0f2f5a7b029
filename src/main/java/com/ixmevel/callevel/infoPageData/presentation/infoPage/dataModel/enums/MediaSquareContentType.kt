/*
 * Maps a content type string, compared case-insensitively, to VIDEO, GIF or PHOTO, and throws for
 * any other text.
 */
package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums

enum class MediaSquareContentType {
    VIDEO,
    GIF,
    PHOTO;

    companion object {
        fun getContentTypeFromString(contentType: String): MediaSquareContentType {
            // The input "image" maps to PHOTO, because no constant is named IMAGE.
            return when(contentType.uppercase()) {
                "GIF" -> GIF
                "IMAGE" -> PHOTO
                "VIDEO" -> VIDEO
                else -> throw Exception("Unsupported content type")
            }
        }
    }
}
