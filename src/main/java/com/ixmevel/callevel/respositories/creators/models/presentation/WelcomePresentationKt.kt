/*
 * Module-internal mapping from a creator payload to its welcome-page model.
 */
@file:JvmName("WelcomePresentationKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.CreatorPayloadDto

internal val CreatorPayloadDto.welcomePage: WelcomePresentation? get() {
    // Null when about has no welcome page; otherwise the creator name comes from about, the
    // internal name from the payload itself, and image, title and body from the page.
    return about.welcomePage?.let {
        WelcomePresentation(creatorName = about.name,
            creatorInternalName = internalName,
            heroImage = it.heroImage,
            welcomeTitle = it.title,
            welcomeBody = it.body)
    }
}
