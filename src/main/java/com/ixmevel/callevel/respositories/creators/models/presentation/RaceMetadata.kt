/*
 * Immutable presentation model of a race: identifier, title and image.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class RaceMetadata(val uuid: String,
                        val title: String,
                        val image: String)
