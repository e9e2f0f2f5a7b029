/*
 * Implements the remote shoe operations over HTTP with RxJava Singles. The brand catalogue comes
 * from a JSON file fetched through a separate web service, and is kept in a field so later calls
 * reuse it without a request. Sync turns the changed shoes and trips into JSON strings with Gson
 * and sends them to the injected shoe tracker service, with the last sync time in epoch
 * milliseconds. Photo upload always sends the shoe id as a form field, and attaches the image
 * bytes as a JPEG multipart part only when the shoe has an image URI.
 */
package com.ixmevel.callevel.shoes.data.remote

import android.content.Context
import android.net.Uri

import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter
import com.ixmevel.callevel.api.retrofit.ShoeTrackerWebService
import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.exceptions.SerializationException
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoePhotoBody
import com.ixmevel.callevel.shoes.ShoeSyncBody
import com.ixmevel.callevel.shoes.ShoeTrip
import com.ixmevel.callevel.shoes.data.ShoeBrandEntity
import com.ixmevel.callevel.util.PhotoUtils
import com.ixmevel.callevel.web.RKURLCreator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

import java.util.Date

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ShoesRemoteDataSource(
    private val shoeTrackerWebService: ShoeTrackerWebService,
    private val applicationContext: Context
) : ShoesDataSource {

    /**
     * Null until a load succeeds; it is set only in doOnSuccess and never cleared, so this
     * instance does not fetch the catalogue again after that.
     */
    private var brands: List<ShoeBrandEntity>? = null

    // Brands are cached in memory after the first successful load
    override fun allBrands(): Single<List<ShoeBrandEntity>> {
        // Copied to a local so the null check smart-casts, which a mutable field cannot do.
        val brands = this.brands
        return if (brands != null) {
            Single.just(brands)
        } else {
            // Brands come from the AWS web service, not the injected shoe tracker service; a
            // failed load caches nothing, so the next call retries. A staging server choice
            // (RKURLCreator's environment) serves the catalogue from its web host.
            val host = if (RKURLCreator().environment is RKEnvironment.Production) "https://s3.amazonaws.com/" else RKURLCreator.getWebHost()
            WebServiceFactory.getAWSWebService(applicationContext)
                .allBrands(host + "catalogue.example/models.json")
                .map { it.brands }
                .doOnSuccess { this.brands = it }
        }
    }

    override fun syncShoes(
        lastSyncDate: Date,
        shoesSinceLastSync: List<Shoe>,
        shoeTripsSinceLastSync: List<ShoeTrip>,
    ): Single<ShoeSyncBody> {
        val gson = Gson()
        // The TypeToken keeps the generic element type, so Gson serializes the list elements as
        // Shoe.
        val type = object : TypeToken<List<Shoe>>() { }.type
        val jsonShoes = gson.toJson(shoesSinceLastSync, type)
        val jsonShoeTrips = gson.toJson(shoeTripsSinceLastSync, object : TypeToken<List<ShoeTrip>>() { }.type)
        return shoeTrackerWebService.syncShoes(lastSyncDate.time, jsonShoes, jsonShoeTrips)
    }

    @Throws(SerializationException::class)
    override fun uploadShoePhoto(shoe: Shoe): Single<ShoePhotoBody> {
        val shoeId = shoe.shoeId
        val imageUri = shoe.imageUri

        val fields = HashMap<String, RequestBody>()
        fields["shoeIdStr"] = shoeId.toRequestBody()

        return if(imageUri.isNullOrEmpty()){
            shoeTrackerWebService.uploadShoePhoto(null, fields)
        } else {
            val byteArrayForImage = PhotoUtils.getByteArrayForImage(Uri.parse(imageUri), applicationContext)
            val multiPartFile = RKByteMultipartConverter.toMultiPartFile("shoePhoto", shoeId, "image/jpeg", byteArrayForImage)
            shoeTrackerWebService.uploadShoePhoto(multiPartFile, fields)
        }
    }
}
