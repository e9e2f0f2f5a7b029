/*
 * Contract for remote shoe operations, each returning an RxJava Single: load the brand catalogue,
 * send the shoes and trips changed since a given date to get a sync result, and upload one shoe's
 * photo, which may throw SerializationException.
 */
package com.ixmevel.callevel.shoes.data.remote

import com.ixmevel.callevel.core.exceptions.SerializationException
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoePhotoBody
import com.ixmevel.callevel.shoes.ShoeSyncBody
import com.ixmevel.callevel.shoes.ShoeTrip
import com.ixmevel.callevel.shoes.data.ShoeBrandEntity

import io.reactivex.Single

import java.util.Date

interface ShoesDataSource {
    fun allBrands(): Single<List<ShoeBrandEntity>>
    fun syncShoes(
        lastSyncDate: Date,
        shoesSinceLastSync: List<Shoe>,
        shoeTripsSinceLastSync: List<ShoeTrip>
    ): Single<ShoeSyncBody>
    @Throws(SerializationException::class)
    fun uploadShoePhoto(shoe: Shoe): Single<ShoePhotoBody>
}
