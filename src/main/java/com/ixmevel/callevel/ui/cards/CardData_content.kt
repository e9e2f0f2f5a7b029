package com.ixmevel.callevel.ui.cards

/**
 * The card's title: the title of the text cards, the label of a [CardData.FullCard].
 */
val CardData.title: String?
    get() = when (this) {
        is CardData.RemoteImage -> title
        is CardData.LocalPhoto -> title
        is CardData.FullVector -> title
        is CardData.PaddedVector -> title
        is CardData.Workout -> title
        is CardData.StatCallout -> title
        is CardData.FullCard -> label
    }

/**
 * The card's body text; a [CardData.FullCard] has none (its content is a view).
 */
val CardData.copy: String?
    get() = when (this) {
        is CardData.RemoteImage -> copy
        is CardData.LocalPhoto -> copy
        is CardData.FullVector -> copy
        is CardData.PaddedVector -> copy
        is CardData.Workout -> copy
        is CardData.StatCallout -> copy
        is CardData.FullCard -> null
    }

/**
 * Only a padded vector is drawn inset in the card; the other images fill it.
 */
val CardData.requiresPadding: Boolean
    get() = this is CardData.PaddedVector

/**
 * Every card but the stat callout shows an image (the callout shows its number instead).
 */
fun CardData.isImageCard(): Boolean = this !is CardData.StatCallout
