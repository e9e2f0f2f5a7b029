/*
 * Retrofit declaration of one GET call: the page's internal name goes in as a query parameter, and
 * the wrapped page DTO is emitted once.
 */
package com.ixmevel.callevel.infoPageData.api

import com.ixmevel.callevel.infoPageData.deserializer.dto.InformationPageWrapperDto
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface InfoPageApi {
    @GET("deviceApi/v1/infoPage")
    fun getInformationPage(@Query("internalName") internalName: String): Single<InformationPageWrapperDto>
}
