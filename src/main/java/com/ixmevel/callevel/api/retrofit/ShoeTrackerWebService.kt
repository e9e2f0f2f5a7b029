/*
 * Declares two Retrofit POST calls to the shoe tracker service, a multipart photo upload and a
 * form-encoded data sync, each giving one RxJava Single of its response body.
 */
package com.ixmevel.callevel.api.retrofit

import com.ixmevel.callevel.shoes.ShoePhotoBody
import com.ixmevel.callevel.shoes.ShoeSyncBody
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import java.util.HashMap

interface ShoeTrackerWebService {

    /**
     * A null photo is left out of the request by Retrofit, and each map entry is sent as its own
     * named part.
     */
    @Multipart
    @POST("deviceApi/shoePhoto/v1")
    fun uploadShoePhoto(@Part photo: MultipartBody.Part?, @PartMap parts: HashMap<String, RequestBody>): Single<ShoePhotoBody>

    /**
     * A null field is left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("deviceApi/shoesDataSync/v1")
    fun syncShoes(@Field("dataJsonStartUpdateDate") dataJsonStartUpdateDate: Long?,
                  @Field("shoesJsonFromClient") shoesJsonFromClient: String?,
                  @Field("shoeTripDataJsonFromClient") shoeTripDataJsonFromClient: String?): Single<ShoeSyncBody>
}
