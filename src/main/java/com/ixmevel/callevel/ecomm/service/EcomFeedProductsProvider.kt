package com.ixmevel.callevel.ecomm.service

import com.ixmevel.callevel.ecomm.domain.EcomFeedProductInfo
import io.reactivex.Single

/**
 * The shop products to show in the activity feed.
 */
interface EcomFeedProductsProvider {
    fun getFeedProducts(): Single<List<EcomFeedProductInfo>>
}
