/*
 * Success result mapping the wrapper's field keys to profile values.
 */
package com.telvedex.id.thirdpartyauth.facebook

internal data class ProfileInfoSuccess(val info: Map<String, String>) : ProfileInfoResult()
