/*
 * Holds a title with a list of products already converted to information-page presentations.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.InformationPagePresentation

data class FavoritesMetadata(
    val title: String,
    val products: List<InformationPagePresentation>
)
