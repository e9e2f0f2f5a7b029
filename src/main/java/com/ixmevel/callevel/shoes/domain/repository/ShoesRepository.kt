/*
 * Declares the shoe data operations the shoe tracker works against. Reads and writes return RxJava
 * Singles or Completables, so callers compose them and choose the threads they run on.
 * canHaveShoes is the only member that answers synchronously, straight from a Trip.
 */
package com.ixmevel.callevel.shoes.domain.repository

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeBrand
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Single

interface ShoesRepository {
    fun syncShoes(): Completable
    fun availableShoes(): Single<List<Shoe>>
    /**
     * ShoeTrackerViewModel zips this with whether availableShoes is non-empty to pick the first
     * screen. The two answers can differ, since routing from START may see shoes exist yet none
     * available.
     */
    fun hasShoes(): Single<Boolean>
    fun retiredShoes(): Single<List<Shoe>>
    fun saveShoe(shoe: Shoe): Single<Shoe>
    fun deleteShoe(shoeId: String): Completable
    fun deleteShoeTrip(tripId: String): Completable
    fun shoeById(shoeId: String): Single<Shoe>
    fun retireShoe(shoeId: String): Completable
    fun unretireShoe(shoeId: String): Completable
    fun canHaveShoes(trip: Trip): Boolean
    fun allBrands(): Single<List<ShoeBrand>>
    fun allColors(): Single<List<ShoeColor>>
    fun statsForShoeId(shoeId: String): Single<ShoeTripStats>
    fun linkShoeToTrip(shoeId: String?, tripId: String): Completable
    fun brandByName(brandName: String): Single<ShoeBrand>
    fun setPhotoForShoe(shoeId: String, photoPath: String?): Completable
    fun shoeForTrip(tripId: String): Single<Shoe>
    fun setActiveShoe(shoeId: String?, activityType: ActivityType): Completable
    fun currentActiveShoe(activityType: ActivityType): Single<Shoe>
}
