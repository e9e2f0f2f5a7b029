/*
 * Adapts the shared web service to the guided-workout content fetch and progress sync, with one
 * class serving both data-source interfaces. The companion factories build a web service from a
 * config. When the guidedWorkoutsUseMockData user setting is true, that config adds the mock
 * interceptor so responses come from bundled JSON. fetchContent flattens the workflow steps into a
 * comma-separated list of their orders. sendState serializes the local lists to JSON strings
 * before handing them to the service, which returns the remote state.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.content.Context
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsStateDTO
import com.ixmevel.callevel.guidedWorkouts.repository.content.sync.GuidedWorkoutsRemoteContentDataSource
import com.ixmevel.callevel.guidedWorkouts.repository.state.sync.GuidedWorkoutsRemoteStateSender
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.google.gson.GsonBuilder
import io.reactivex.Single
import okhttp3.Interceptor

class GuidedWorkoutsRemoteApi(private val rkWebService: RKWebService) : GuidedWorkoutsRemoteContentDataSource, GuidedWorkoutsRemoteStateSender {

    companion object {
        private val tag = GuidedWorkoutsRemoteApi::class.java.simpleName

        private fun createWebServiceConfig(context: Context) : WebServiceConfig {

            // The flag defaults to false, so the real network is used unless the setting has been
            // stored as true.
            return UserSettingsFactory.getInstance(context.applicationContext).getBoolean("guidedWorkoutsUseMockData", false).let {
                if (it) {
                    val interceptorList = ArrayList<Interceptor>().apply { add(GuidedWorkoutsMockDataRequestInterceptor(context.resources)) }
                    WebServiceConfig().copy(interceptorList = interceptorList)
                } else {
                    WebServiceConfig()
                }
            }
        }

        /**
         * Each call creates a new web service and API object, since nothing is cached here. The
         * narrowed return type exposes only the content side, and the state factory below mirrors
         * it.
         */
        fun newRemoteContentDataSource(context: Context): GuidedWorkoutsRemoteContentDataSource {
            val rkWebService = WebServiceFactory.getRKWebService(context.applicationContext, createWebServiceConfig(context.applicationContext))
            return GuidedWorkoutsRemoteApi(rkWebService)
        }

        fun newRemoteStateSender(context: Context): GuidedWorkoutsRemoteStateSender {
            val rkWebService = WebServiceFactory.getRKWebService(context.applicationContext, createWebServiceConfig(context.applicationContext))
            return GuidedWorkoutsRemoteApi(rkWebService)
        }
    }

    override fun fetchContent(lastFetchTimestamp: String, workflowSteps: List<GuidedWorkoutsWorkflowStep>): Single<GuidedWorkoutsContentResponseDTO> {
        LogUtil.d(tag, "Fetching content from remote api with last fetch timestamp $lastFetchTimestamp")
        // Steps with orders 1, 2 and 5 become "1,2,5", and an empty list becomes an empty string.
        return rkWebService.getGuidedWorkoutsContent(lastFetchTimestamp, workflowSteps.map { it.order }.joinToString(prefix = "", separator = ","))
    }

    override fun sendState(localState: GuidedWorkoutsStateDTO.Local): Single<GuidedWorkoutsStateDTO.Remote> {
        LogUtil.d(tag, "Running state sync from remote api with last updated ${localState.lastUpdated}")
        // A new Gson is built on each call, and both lists reach the service as JSON text
        // parameters.
        val gson = GsonBuilder().create()
        val completedWorkoutsJson = gson.toJson(localState.completedWorkouts)
        val planEventsJson = gson.toJson(localState.planEvents)
        return rkWebService.syncGuidedWorkoutsProgress(localState.lastUpdated, completedWorkoutsJson, planEventsJson)
    }
}
