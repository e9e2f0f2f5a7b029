package com.ixmevel.callevel.api.retrofit

import com.ixmevel.callevel.shoes.data.remote.ShoeCatalogueResponse
import io.reactivex.Single
import retrofit2.http.GET

interface AWSWebService {

    /**
     * An absolute URL here replaces the base URL the service is built with.
     */
    @GET("https://s3.amazonaws.com/catalogue.example/models.json")
    fun allBrands(): Single<ShoeCatalogueResponse>
}
