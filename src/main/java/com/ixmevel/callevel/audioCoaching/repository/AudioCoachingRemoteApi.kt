/*
 * Talks to the audio coaching endpoints for both content download and progress upload, handing
 * each call to the service returned by the provider. Each companion factory builds its own web
 * client from the application context, optionally adds mock responses, and wraps the client in a
 * provider. Only the content factory registers a custom deserializer for the content response.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.content.Context

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingContentResponseDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingStateDTO
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep
import com.ixmevel.callevel.audioCoaching.repository.content.sync.AudioCoachingContentResponseDTODeserializer
import com.ixmevel.callevel.audioCoaching.repository.content.sync.AudioCoachingRemoteContentDataSource
import com.ixmevel.callevel.audioCoaching.repository.state.sync.AudioCoachingRemoteStateSender
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter
import com.google.gson.GsonBuilder

import io.reactivex.Single

class AudioCoachingRemoteApi(
    private val calleVelWebServiceProvider: CalleVelWebServiceProvider
) : AudioCoachingRemoteContentDataSource, AudioCoachingRemoteStateSender {
    /**
     *  Fetches the content for the given workflow steps, sending the step
     *  orders as a comma separated list along with the last fetch timestamp.
     */
    override fun fetchContent(
        lastFetchTimestamp: String,
        workflowSteps: List<AudioCoachingWorkflowStep>
    ): Single<AudioCoachingContentResponseDTO> {
        // For example, steps with orders 1, 2 and 3 become "1,2,3", and an empty step list sends
        // an empty string.
        val flwVersions = workflowSteps.map { it.order }.joinToString(",")

        return calleVelWebServiceProvider.getService().getGuidedWorkoutsContent(
            lastFetchTimestamp,
            flwVersions
        )
    }

    /**
     *  Sends the locally completed workouts and plan events, serialized as JSON,
     *  to the server and returns the remote state.
     */
    override fun sendState(localState: AudioCoachingStateDTO.Local): Single<AudioCoachingStateDTO.Remote> {
        // A fresh default Gson turns each list into its own JSON string, and the two strings are
        // sent as separate parameters.
        val gson = GsonBuilder().create()
        // The local state's own lastUpdated value is sent, not the current clock time.
        val currentDate = localState.lastUpdated

        return calleVelWebServiceProvider.getService().syncGuidedWorkoutsProgress(
            currentDate,
            gson.toJson(localState.completedWorkouts),
            gson.toJson(localState.planEvents)
        )
    }

    companion object {
        private fun createRKWebClient(context: Context): RKWebClient {
            val webClient = RKWebClient(context.applicationContext)

            // Mock responses are added only when the "audioCoachingUseMockData" preference is
            // true. It defaults to false, so real requests go out unless the preference is set.
            if (RKPreferenceManager.getInstance(context.applicationContext).getBoolean(
                    "audioCoachingUseMockData",
                    false
                )
            ) {
                webClient.addDebugInterceptor(
                    AudioCoachingMockDataRequestInterceptor(context.resources)
                )
            }

            return webClient
        }

        fun newRemoteContentDataSource(context: Context): AudioCoachingRemoteContentDataSource {
            val client = createRKWebClient(context)
            // Registering the deserializer here means only clients made by this factory parse
            // AudioCoachingContentResponseDTO with it. The state sender's client does not get it.
            client.addTypeAdapter(
                RetrofitTypeAdapter(
                    AudioCoachingContentResponseDTO::class.java,
                    AudioCoachingContentResponseDTODeserializer()
                )
            )
            return AudioCoachingRemoteApi(RKWebClientCalleVelWebServiceProvider(client))
        }

        /**
         * Builds a separate client on each call, so nothing is shared with the content data
         * source.
         */
        fun newRemoteStateSender(context: Context): AudioCoachingRemoteStateSender {
            val client = createRKWebClient(context)
            return AudioCoachingRemoteApi(RKWebClientCalleVelWebServiceProvider(client))
        }
    }
}
