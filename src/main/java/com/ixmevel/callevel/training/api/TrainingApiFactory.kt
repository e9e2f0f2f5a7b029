/*
 * Creates one TrainingApiRequest lazily from the application context and builds a TrainingApi from
 * it on each call, using the given config. reset clears the cached request, so the next call
 * creates a new one.
 */
package com.ixmevel.callevel.training.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

object TrainingApiFactory {

    private var trainingApiRequest: TrainingApiRequest? = null

    @JvmOverloads
    @JvmStatic
    fun getTrainingApi(
        context: Context,
        webServiceConfig: WebServiceConfig = WebServiceConfig()
    ): TrainingApi {
        if (trainingApiRequest == null) {
            trainingApiRequest = TrainingApiRequest(context.applicationContext)
        }

        return trainingApiRequest!!.buildRequest(webServiceConfig)
    }

    fun reset() {
        trainingApiRequest = null
    }
}
