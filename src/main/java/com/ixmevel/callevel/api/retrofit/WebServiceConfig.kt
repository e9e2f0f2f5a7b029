package com.ixmevel.callevel.api.retrofit

import okhttp3.Interceptor

/**
 * How a web API service is built: whether the shared type adapters of WebServiceUtil.gsonBuilder
 * are registered, and extra interceptors (e.g. mock data) run after the RK request interceptor.
 */
data class WebServiceConfig @JvmOverloads constructor(
    val shouldAddTypeAdapters: Boolean = true,
    val interceptorList: List<Interceptor> = emptyList()
)
