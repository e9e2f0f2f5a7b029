/*
 * An immutable coach record that keeps its image as a URL string, along with two timestamps.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

data class AudioCoachingCoachEntity(
    val uuid: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val createdAt: Double,
    val updatedAt: Double
)
