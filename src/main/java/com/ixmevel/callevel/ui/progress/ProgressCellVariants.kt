/*
 * Models the four closed forms of a progress cell's data, crossing ranked or not with subtitle or
 * not. Every variant overrides the shared title and percentage, so callers can read those without
 * matching the subtype. Only NotRanked takes an ImageType; the others hold a plain URL.
 */
package com.ixmevel.callevel.ui.progress

sealed class ProgressCellVariants {

    abstract val title: String
    /**
     * Held as a String, so any number formatting happens before a variant is built.
     */
    abstract val percentage: String

    /**
     * Data class which contains information about a *not* ranked cell
     */
    data class NotRanked(
         override val title: String,
         val imageType: ImageType,
         override val percentage: String,
         val subtitle: String
    ) : ProgressCellVariants()

    /**
     * Data class which contains information about a *ranked* cell
     */
    data class RankedNoSubtitle(
        val rank: Int,
        override val title: String,
        val imageUrl: String,
        override val percentage: String
    ) : ProgressCellVariants()

    /**
     * NotRanked without subtitle, and its image is a bare URL rather than an ImageType.
     */
    data class NotRankedNoSubtitle(
        override val title: String,
        val imageUrl: String,
        override val percentage: String
    ) : ProgressCellVariants()

    /**
     * Like RankedNoSubtitle plus a subtitle.
     */
    data class Ranked(
        val rank: Int,
        override val title: String,
        val imageUrl: String,
        override val percentage: String,
        val subtitle: String
    ) : ProgressCellVariants()

}
