/*
 * Immutable welcome-page model combining the creator's names with the page's image, title and
 * body.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class WelcomePresentation(
    val creatorName: String,
    val creatorInternalName: String,
    val heroImage: String,
    val welcomeTitle: String,
    val welcomeBody: String)
