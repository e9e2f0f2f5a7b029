/*
 * Converts an onboarding CreateShoeModel into a new Shoe with a random ID, the distance goal
 * stored in meters, and all status flags cleared.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.model

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.Shoe

import java.util.Date
import java.util.UUID

class PresentationToDomainMapper {

    fun transform(shoe: CreateShoeModel): Shoe {
        val domainShoe = Shoe()

        domainShoe.apply {
            shoeId = UUID.randomUUID().toString()
            setShoeDeleted(0)
            creationDate = Date().time
            // lastUpdatedDate takes the current time set just above; creationDate is then replaced
            // by the model's value further down.
            lastUpdatedDate = this.creationDate

            nickname = shoe.nickname
            brand = shoe.brand
            model = shoe.model
            color = shoe.color
            distance = shoe.distanceGoal.getDistanceMagnitude(Distance.DistanceUnits.METERS)
            baseDistance = 0.0
            setIsActive(0)
            setIsActiveWalking(0)
            setIsRetired(0)
            retirementDate = 0
            // Without associated trips or a since date, the retroactive date is 0.
            retroactiveDate = shoe.associatedTrips?.since?.time ?: 0
            creationDate = shoe.creationDate
            photoUrl = null
            imageUri = null
        }

        return domainShoe
    }
}
