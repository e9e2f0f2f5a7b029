package com.ixmevel.callevel.feedcontent.api

import com.ixmevel.callevel.feedcontent.data.domain.FlexCard
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The feed's media cards (flex cards) as the web service serves them.
 */
interface FeedContentApi {
    @GET("deviceApi/getFeedMediaCards")
    fun getFlexCards(): Single<List<FlexCard>>
}
