package com.ixmevel.callevel.guidedworkouts.data.entities

/** A guided workouts coach as the local database keeps it; times are as the server sends them. */
data class GuidedWorkoutsCoachEntity(
    val uuid: String,
    val name: String,
    val internalName: String,
    val description: String,
    val imageUrl: String,
    val createdAt: Double,
    val updatedAt: Double
)
