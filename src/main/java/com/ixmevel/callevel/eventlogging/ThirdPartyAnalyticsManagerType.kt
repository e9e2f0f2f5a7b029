/*
 * Declares an empty interface; implementers gain only this type, with no required methods.
 */
package com.ixmevel.callevel.eventlogging

interface ThirdPartyAnalyticsManagerType
