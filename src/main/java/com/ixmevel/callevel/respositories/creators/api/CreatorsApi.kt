/*
 * Retrofit endpoints for creator data, each returning an RxJava Single that emits one parsed body
 * or fails.
 */
package com.ixmevel.callevel.respositories.creators.api

import com.ixmevel.callevel.respositories.creators.models.response.CreatorsCollection
import com.ixmevel.callevel.respositories.creators.models.response.SingleCreator

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

internal interface CreatorsApi {

    @GET("deviceApi/v1/creators")
    fun getAllCreators(): Single<CreatorsCollection>

    /**
     * A null argument drops that query parameter, so either key alone can select the creator.
     */
    @GET("deviceApi/v1/creator")
    fun getCreator(
        @Query("creatorUuid") creatorUuid: String?,
        @Query("internalName") internalName: String?,
    ): Single<SingleCreator>
}
