/*
 * Builds a ProfileApi, creating one ProfileApiRequest on the first call and reusing it afterwards.
 */
package com.ixmevel.callevel.profile.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Holds one request instance per process.
 */
object ProfileApiFactory {

    private var profileApiRequest: ProfileApiRequest? = null

    @JvmOverloads
    @JvmStatic
    fun getProfileApi(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): ProfileApi {
        // Later calls reuse the first context's request but still build with the config they pass.
        val request = profileApiRequest ?: ProfileApiRequest(context.applicationContext)
        profileApiRequest = request
        return request.buildRequest(webServiceConfig)
    }
}
