/*
 * Maps a spacer height string, compared case-insensitively, to SMALL, MEDIUM or LARGE.
 */
package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums

enum class SpacerHeight {
    SMALL,
    MEDIUM,
    LARGE;

    companion object {
        fun getSpacerHeightFromString(height: String): SpacerHeight {
            // Uppercasing first means "small" or "Small" both give SMALL; any other text throws.
            return when(height.uppercase()) {
                "MEDIUM" -> MEDIUM
                "LARGE" -> LARGE
                "SMALL" -> SMALL
                else -> throw Exception("Unsupported spacer height")
            }
        }
    }
}
