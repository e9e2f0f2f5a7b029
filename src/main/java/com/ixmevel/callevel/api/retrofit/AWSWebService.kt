package com.ixmevel.callevel.api.retrofit

import com.ixmevel.callevel.shoes.data.remote.ShoeCatalogueResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface AWSWebService {

    /**
     * The catalogue at [url], an absolute URL that replaces the base URL the service is built with.
     */
    @GET
    fun allBrands(@Url url: String): Single<ShoeCatalogueResponse>
}
