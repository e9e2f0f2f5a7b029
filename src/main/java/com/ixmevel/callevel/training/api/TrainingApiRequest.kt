/*
 * Binds WebServiceRequest to the TrainingApi interface, so each build yields a TrainingApi
 * implementation.
 */
package com.ixmevel.callevel.training.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

class TrainingApiRequest(applicationContext: Context) :
    WebServiceRequest<TrainingApi>(applicationContext, TrainingApi::class.java)
