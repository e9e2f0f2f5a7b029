/*
 * Holds the id, title, subtitle and image string of one challenge for display.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class ChallengeMetadata(val id: String,
                             val title: String,
                             val subtitle: String,
                             val image: String)
