/*
 * Models card content as an immutable sealed hierarchy. Every variant supplies an optional icon,
 * accessibility text and click action, and adds its own content: an image given as a String or an
 * Int, a workout type with a background hex string, a ready-made View, or a callout number.
 * Because the class is sealed, exhaustive when expressions over CardData must cover every variant.
 */
package com.ixmevel.callevel.ui.cards

import android.view.View
import com.ixmevel.callevel.trips.training.model.WorkoutType
import com.ixmevel.callevel.ui.icons.TintedIcon

sealed class CardData {
    /**
     * These three are declared on the base class so code can read them from any variant without
     * matching on its subtype. Only FullCard defaults icon to null.
     */
    abstract val icon: TintedIcon?
    abstract val accessibilityData: CardAccessibilityData?
    abstract val onClick: (() -> Unit)?
    data class CardAccessibilityData(
        val info: String? = null,
        val photo: String? = null,
        val icon: String? = null,
        val title: String? = null,
        val copy: String? = null
    )

    /**
     * Data class equality includes onClick, and lambdas compare by reference. Two cards with the
     * same text but separately created click lambdas are therefore unequal.
     */
    data class RemoteImage(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val image: String,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    /**
     * LocalPhoto, FullVector and PaddedVector have identical fields. Only the subtype tells them
     * apart, so swapping one for another changes only which when branch is taken.
     */
    data class LocalPhoto(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val image: Int,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    data class FullVector(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val image: Int,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    data class PaddedVector(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val image: Int,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    data class Workout(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val workoutType: WorkoutType,
        val backgroundColorHex: String,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    /**
     * Equality and hashCode include the held View, so they follow that View's own equals.
     */
    data class FullCard(
        val label: String? = null,
        val image: Int,
        val imageUrl: String? = null,
        val content: View,
        override val icon: TintedIcon? = null,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()

    data class StatCallout(
        val title: String,
        val copy: String,
        val isTallCard: Boolean = false,
        val calloutNumber: Float,
        val calloutSubtitle: String,
        val backgroundColorHex: String,
        override val icon: TintedIcon?,
        override val accessibilityData: CardAccessibilityData? = null,
        override val onClick: (() -> Unit)? = null
    ) : CardData()
}
