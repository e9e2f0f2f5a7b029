package com.ixmevel.callevel.ecomm.service

import com.ixmevel.callevel.ecomm.domain.EcomFeaturedProductInfo
import com.ixmevel.callevel.ecomm.domain.EcomFeedProductInfo
import io.reactivex.Single
import java.util.UUID

/**
 * The shop products of the activity feed: the featured products the app knows of, less those the
 * user hid (through [EcomProductFilter]), each given a feed uuid. The code holds no source that
 * lists featured products, so the known list starts empty.
 */
class EcomFeedProductsProviderImpl(
    private val productFilter: EcomProductFilter,
    private val featuredProducts: () -> List<EcomFeaturedProductInfo> = { emptyList() }
) : EcomFeedProductsProvider {
    override fun getFeedProducts(): Single<List<EcomFeedProductInfo>> =
        Single.fromCallable {
            productFilter.filterFeaturedProducts(featuredProducts())
                .map { EcomFeedProductInfo(UUID.nameUUIDFromBytes(it.internalName.toByteArray()), it.internalName) }
        }
}
