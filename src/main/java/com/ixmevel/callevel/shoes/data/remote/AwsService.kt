/*
 * Retrofit endpoint fetching the shoe catalogue; its absolute URL overrides any base URL.
 */
package com.ixmevel.callevel.shoes.data.remote

import io.reactivex.Single
import retrofit2.http.GET

interface AwsService {
    @GET("https://s3.amazonaws.com/shoe-catalogue.example/models.json")
    fun allBrands(): Single<ShoeCatalogueResponse>
}
