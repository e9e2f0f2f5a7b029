/*
 * Declares one operation that maps a list of featured products to a filtered list.
 */
package com.ixmevel.callevel.ecomm.service;

import com.ixmevel.callevel.ecomm.domain.EcomFeaturedProductInfo;

import java.util.List;

public interface EcomProductFilter {
    List<EcomFeaturedProductInfo> filterFeaturedProducts(List<EcomFeaturedProductInfo> featuredProductInfo);
}
