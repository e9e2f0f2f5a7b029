/*
 * Models the cards for a running-groups view as a sealed set of variants that all expose an id,
 * title, subtitle, hero image, accessibility id and optional tag. Code holding an RGInfoCardState
 * can read these shared fields without knowing the variant, and a when over it can be exhaustive.
 * Variants differ mainly in the image kind they accept and whether their accessibility id is
 * fixed.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.image.ImageSource.LocalFile
import com.ixmevel.callevel.core.image.ImageSource.RemoteFile

sealed class RGInfoCardState {

    abstract val id: String
    abstract val title: String
    abstract val subTitle: String
    /**
     * Each subclass narrows this in its constructor: RemoteFile for most variants, LocalFile for
     * CustomWorkouts, and only InfoPage accepts any ImageSource.
     */
    abstract val heroImage: ImageSource
    /**
     * Every variant except InfoPage assigns this in its class body. That keeps it out of equals,
     * hashCode, copy and toString, and gives all cards of one variant the same value.
     */
    abstract val accessibilityId: String
    /**
     * Defaults to null in every variant when not supplied.
     */
    abstract val tagText: String?

    data class GuidedWorkouts(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Guided Workout Card"
    }

    data class Training(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Training Card"
    }

    data class Challenge(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Challenge Card"
    }

    /**
     * The only variant with extra data. No range is enforced here for progress or numMembers.
     */
    data class Leaderboard(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null,
        val progress: Double,
        val numMembers: Int
    ) : RGInfoCardState() {
        override val accessibilityId = "Leaderboard Card"
    }

    data class CreatorChallenge(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Creator Challenge Card"
    }

    data class Favorites(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: RemoteFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Favorites Card"
    }

    /**
     * The only variant whose hero image must be a LocalFile.
     */
    data class CustomWorkouts(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: LocalFile,
        override val tagText: String? = null
    ) : RGInfoCardState() {
        override val accessibilityId = "Custom Workout Card"
    }

    /**
     * Takes accessibilityId as a constructor parameter, so callers may replace the default, and
     * the value takes part in equality and copy.
     */
    data class InfoPage(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource,
        override val tagText: String? = null,
        override val accessibilityId: String = "Info Page Card"
    ) : RGInfoCardState()

}
