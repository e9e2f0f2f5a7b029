/*
 * Builds FavoritesMetadata from a favorites DTO and keeps its title unchanged.
 */
@file:JvmName("FavoritesMetadataKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.FavoritesDto
import com.ixmevel.callevel.respositories.creators.models.dto.getAsInformationPage

/**
 * Recomputed on every read. Each product goes through getAsInformationPage in its original order,
 * and an empty list gives an empty list.
 */
val FavoritesDto.forPresentation: FavoritesMetadata
    get() = FavoritesMetadata(
        title = this.title,
        products = this.products.map { it.getAsInformationPage() }.toList()
    )
