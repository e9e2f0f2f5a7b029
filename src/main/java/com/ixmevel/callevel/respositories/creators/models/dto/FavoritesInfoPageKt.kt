/*
 * Maps a FavoritesInfoPage to an InformationPagePresentation field by field, with heroImage
 * becoming image and infoPage becoming infoPageName.
 */
@file:JvmName("FavoritesInfoPageKt")

package com.ixmevel.callevel.respositories.creators.models.dto

/**
 * Converts an DTO [FavoritesInfoPage] in a [InformationPagePresentation]
 */
fun FavoritesInfoPage.getAsInformationPage(): InformationPagePresentation {
    return InformationPagePresentation(
        infoPageName = this.infoPage,
        title = this.title,
        subtitle = this.subtitle,
        image = this.heroImage)
}
