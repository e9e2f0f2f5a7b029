package com.ixmevel.callevel.shoetracker.data.provider

import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Single

/**
 * The shoe that a trip being saved is linked to: the active shoe of its activity type or a chosen
 * one, and the distance that shoe has covered so far.
 */
interface ShoeForTripProviderType {
    fun currentActiveShoe(activityType: ActivityType): Single<Shoe>

    fun shoeById(shoeId: String): Single<Shoe>

    fun hasShoes(): Single<Boolean>

    fun statsForShoeId(shoeId: String): Single<ShoeTripStats>
}
