/*
 * Turns a finished onboarding model into a new Shoe record. The record gets a random UUID id,
 * zeroed deleted, active and retired flags, no base distance, and the goal expressed in metres.
 * The trips' since date becomes the retroactive date, or 0 when no trips are attached. Size
 * supplies both its number and its region name, and width supplies its enum name.
 */
@file:JvmName("CreateShoeModelKt")

package com.ixmevel.callevel.shoetracker.presentation.onboarding.model

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.Shoe

import java.util.Date
import java.util.UUID

fun CreateShoeModel.mapToShoe(): Shoe {
    return Shoe().apply {
        shoeId = UUID.randomUUID().toString()
        setShoeDeleted(0)
        // overwritten below with the model's creation date
        creationDate = Date().time
        lastUpdatedDate = this@mapToShoe.creationDate
        nickname = this@mapToShoe.nickname
        brand = this@mapToShoe.brand
        model = this@mapToShoe.model
        color = this@mapToShoe.color
        distance = this@mapToShoe.distanceGoal.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        baseDistance = 0.0
        setIsActive(0)
        setIsActiveWalking(0)
        setIsRetired(0)
        retirementDate = 0L
        // since is a java.util.Date, so time gives epoch milliseconds, the same unit as the
        // creation date.
        retroactiveDate = associatedTrips?.since?.time ?: 0L
        creationDate = this@mapToShoe.creationDate
        imageUri = this@mapToShoe.imageUri
        size = this@mapToShoe.size?.size
        region = this@mapToShoe.size?.region?.name
        width = this@mapToShoe.width?.name
    }
}
