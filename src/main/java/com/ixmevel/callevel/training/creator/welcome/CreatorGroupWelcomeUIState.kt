/*
 * Holds what the welcome screen shows, plus the ids that its button taps send back.
 */
package com.ixmevel.callevel.training.creator.welcome

data class CreatorGroupWelcomeUIState(
    val title: String,
    val subtitle: String,
    val backgroundImage: String,
    val showNoThanksCTA: Boolean,
    val creatorInternalName: String,
    val origin: JoinCreatorGroupOrigin,
    val groupId: String
)
