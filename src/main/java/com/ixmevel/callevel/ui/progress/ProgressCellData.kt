/*
 * Describes what a progress cell displays. Every variant carries ProgressBarData plus its own mix
 * of titles, rank, avatar and lazily supplied Int ids for assets or styles. AvatarType separates
 * avatar shape (circle, square, big square) from source (a drawable resource Int or a String). Two
 * computed flags at the end tell which cell layout accepts each variant. Both use exhaustive
 * `when` over the sealed subclasses, so adding a variant will not compile until both flags handle
 * it.
 */
package com.ixmevel.callevel.ui.progress

import androidx.annotation.DrawableRes

/**
 * progressBarData is open so each data class overrides it in its own constructor. That puts the
 * bar data into each subclass's equals, hashCode and copy.
 */
sealed class ProgressCellData(
    open val progressBarData: ProgressBarData,
) {

    data class ProgressOnly(
        override val progressBarData: ProgressBarData
    ) : ProgressCellData(progressBarData = progressBarData)

    /**
     * Here avatar is a plain String, unlike UnrankedProgressWithAvatar, which uses the typed
     * AvatarType.
     */
    data class RankedProgress(
        override val progressBarData: ProgressBarData,
        val rank: Int,
        val title: String,
        val avatar: String,
        val endTitle: String? = null,
        val subtitleStart: String? = null,
        val assetProvider: (() -> Int)? = null,
    ) : ProgressCellData(progressBarData = progressBarData)

    data class UnrankedProgress(
        override val progressBarData: ProgressBarData,
        val title: String,
        val endTitle: String? = null,
        val subtitleStart: String? = null,
        val assetProvider: (() -> Int)? = null,
    ) : ProgressCellData(progressBarData = progressBarData)

    data class UnrankedProgressWithAvatar(
        override val progressBarData: ProgressBarData,
        val title: String,
        val avatarType: AvatarType,
        val endTitle: String? = null,
        val subtitleStart: String? = null,
        val assetProvider: (() -> Int)? = null,
    ) : ProgressCellData(progressBarData = progressBarData)

    /**
     * AllTitles is the only variant where title is nullable and the only one with subtitleEnd.
     * Lambdas in data classes compare by reference, so two instances built with separately created
     * lambdas are unequal.
     */
    data class AllTitles(
        override val progressBarData: ProgressBarData,
        val title: String? = null,
        val endTitle: String? = null,
        val subtitleStart: String? = null,
        val subtitleEnd: String? = null,
        val assetProvider: (() -> Int)? = null,
        val subTitleEndStyleProvider: (() -> Int)? = null,
    ) : ProgressCellData(progressBarData = progressBarData)

    /**
     * The base types avatar as Any. Local subclasses narrow it to a drawable Int and Remote
     * subclasses to a String, so callers can branch on the subclass instead of casting.
     */
    sealed class AvatarType(
        open val avatar: Any,
        open val isRoundedCorners: Boolean = false,
    ) {

        // Circle passes only avatar to AvatarType, so isRoundedCorners is always false for
        // circles.
        sealed class Circle(
            override val avatar: Any,
        ) : AvatarType(avatar = avatar) {

            data class Local(
                @DrawableRes override val avatar: Int,
            ) : Circle(avatar)

            data class Remote(
                override val avatar: String,
            ) : Circle(avatar)
        }

        sealed class Square(
            override val avatar: Any,
            override val isRoundedCorners: Boolean = false,
        ) : AvatarType(avatar, isRoundedCorners) {

            data class Local(
                @DrawableRes override val avatar: Int,
                override val isRoundedCorners: Boolean = false,
            ) : Square(avatar, isRoundedCorners)

            data class Remote(
                override val avatar: String,
                override val isRoundedCorners: Boolean = false,
            ) : Square(avatar, isRoundedCorners)
        }

        sealed class BigSquare(
            override val avatar: Any,
            override val isRoundedCorners: Boolean = false,
        ) : AvatarType(avatar, isRoundedCorners) {

            data class Local(
                @DrawableRes override val avatar: Int,
                override val isRoundedCorners: Boolean = false,
            ) : BigSquare(avatar, isRoundedCorners)

            data class Remote(
                override val avatar: String,
                override val isRoundedCorners: Boolean = false,
            ) : BigSquare(avatar, isRoundedCorners)
        }
    }

    /**
     * This is true for every variant except AllTitles.
     */
    val supportsProgressCell: Boolean
        get() = when (this) {
            is ProgressOnly,
            is RankedProgress,
            is UnrankedProgress,
            is UnrankedProgressWithAvatar -> true
            is AllTitles -> false
        }

    /**
     * UnrankedProgressWithAvatar is the only variant for which both flags are true. ProgressOnly,
     * RankedProgress and UnrankedProgress fit only the regular cell, and AllTitles fits only the
     * big one.
     */
    val supportsBigProgressCell: Boolean
        get() = when (this) {
            is ProgressOnly,
            is RankedProgress,
            is UnrankedProgress -> false
            is UnrankedProgressWithAvatar,
            is AllTitles -> true
        }

}
