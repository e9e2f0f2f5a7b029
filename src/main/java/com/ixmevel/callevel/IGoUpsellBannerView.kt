package com.ixmevel.callevel

/**
 * The view that will house the Go Upsell.
 */
interface IGoUpsellBannerView
