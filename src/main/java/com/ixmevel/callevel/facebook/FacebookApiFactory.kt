package com.ixmevel.callevel.facebook

/**
 * The app's one Facebook connection, shared by every screen that logs in, reads friends or
 * passes activity results through.
 */
object FacebookApiFactory {
    private val apiInstance: FacebookApi by lazy { FacebookSdkWrapper() }

    @JvmStatic
    fun getApiInstance(): FacebookApi = apiInstance
}
