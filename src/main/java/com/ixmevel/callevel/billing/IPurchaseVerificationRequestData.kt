/*
 * Getters for the fields of a purchase verification request; only the channel and the advertising
 * id may be null.
 */
package com.ixmevel.callevel.billing

interface IPurchaseVerificationRequestData {
    fun getPlatform() : String
    fun getGoogleSubscriptionId() : String
    fun getGoogleToken() : String
    fun getPurchaseChannel() : String?
    fun getAppsflyerId() : String
    fun getAdvertisingId() : String?
}
