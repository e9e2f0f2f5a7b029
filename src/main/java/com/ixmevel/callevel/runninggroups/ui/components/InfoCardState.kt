/*
 * Models the display data for eight kinds of info card as one sealed hierarchy, so a `when` over
 * `InfoCardState` can be exhaustive. Every variant supplies the same six properties and fixes its
 * own `accessibilityId` text. Variants differ mainly in which image source they accept and whether
 * `tagText` must be passed.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import com.ixmevel.callevel.core.image.ImageSource

sealed class InfoCardState {
    abstract val id: String
    abstract val title: String
    abstract val subTitle: String
    /**
     * Subclasses narrow this type. Most require `ImageSource.RemoteFile`, `CustomWorkouts`
     * requires `LocalFile`, and only `InfoPage` accepts any `ImageSource`.
     */
    abstract val heroImage: ImageSource
    /**
     * `GuidedWorkouts`, `Challenge` and `Leaderboard` make callers pass this explicitly, even as
     * null. The other variants default it to null.
     */
    abstract val tagText: String?
    abstract val accessibilityId: String

    data class GuidedWorkouts(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String?
    ) : InfoCardState() {
        /**
         * Because this is declared in the class body rather than the constructor, it is left out
         * of the generated `equals`, `hashCode`, `toString` and `copy`. The same holds for the
         * other variants that fix their label this way.
         */
        override val accessibilityId: String = "Guided Workout Card"
    }

    data class Training(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String? = null
    ) : InfoCardState() {
        override val accessibilityId: String = "Training Card"
    }

    data class Favorites(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String? = null
    ) : InfoCardState() {
        override val accessibilityId: String = "Favorites Card"
    }

    data class CustomWorkouts(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.LocalFile,
        override val tagText: String? = null
    ) : InfoCardState() {
        override val accessibilityId: String = "Custom Workout Card"
    }

    data class Challenge(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String?
    ) : InfoCardState() {
        override val accessibilityId: String = "Challenge Card"
    }

    data class CreatorChallenge(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String? = null
    ) : InfoCardState() {
        override val accessibilityId: String = "Creator Challenge Card"
    }

    /**
     * Unlike the other variants, the accessibility label is a constructor parameter with a
     * default. Callers can override it, and it takes part in equality.
     */
    data class InfoPage(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource,
        override val tagText: String? = null,
        override val accessibilityId: String = "Info Page Card"
    ) : InfoCardState()

    /**
     * The only variant with extra data: `progress` and `numMembers` sit alongside the shared card
     * fields.
     */
    data class Leaderboard(
        override val id: String,
        override val title: String,
        override val subTitle: String,
        override val heroImage: ImageSource.RemoteFile,
        override val tagText: String?,
        val progress: Double,
        val numMembers: Int
    ) : InfoCardState() {
        override val accessibilityId: String = "Leaderboard Card"
    }
}
