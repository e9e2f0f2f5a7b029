/*
 * Holds the text, background image, no-thanks flag, creator, origin and group id for one welcome
 * screen.
 */
package com.ixmevel.callevel.creator.welcome

data class CreatorGroupWelcomeUIState(
    val title: String,
    val subtitle: String,
    val backgroundImage: String,
    val showNoThanksCTA: Boolean,
    val creatorInternalName: String,
    val origin: JoinCreatorGroupOrigin,
    val groupId: String
)
