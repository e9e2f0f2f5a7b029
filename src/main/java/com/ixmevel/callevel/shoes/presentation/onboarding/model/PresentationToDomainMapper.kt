/*
 * Builds a new domain Shoe from the onboarding form model. It fills in a random id and timestamps,
 * the form's text fields and its goal in meters, fixed zero flags, and nulls for the image fields.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.model

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.Shoe

import java.util.Date
import java.util.UUID

class PresentationToDomainMapper {

    fun transform(shoe: CreateShoeModel): Shoe {
        val result = Shoe()
        result.shoeId = UUID.randomUUID().toString()
        result.shoeDeleted = 0
        result.creationDate = Date().time
        // lastUpdatedDate keeps this mapping time, while creationDate is replaced below by the
        // form's value.
        result.lastUpdatedDate = result.creationDate

        //Attributes from form
        result.nickname = shoe.nickname
        result.brand = shoe.brand
        result.model = shoe.model
        result.color = shoe.color
        result.distance = shoe.distanceGoal.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        //Static nonnull values
        result.baseDistance = 0.0
        result.isActive = 0
        result.isActiveWalking = 0
        result.isRetired = 0
        result.retirementDate = 0L

        //Optional values
        result.retroactiveDate = shoe.associatedTrips?.since?.time ?: 0L
        result.creationDate = shoe.creationDate

        //Null values
        result.photoUrl = null
        result.imageUri = null

        return result
    }
}
