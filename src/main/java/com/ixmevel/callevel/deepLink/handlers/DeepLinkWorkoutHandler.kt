/*
 * Handles a shared-workout deep link: the encoded workout parameter is decoded, the decoded
 * workout is saved to the database, and the user is redirected to the workout view screen with its
 * id. A missing parameter and a failed decode each give a not-supported result with its own
 * message.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.coaching.DecodedWorkoutSaver
import com.ixmevel.callevel.coaching.DecodedWorkoutSaverImpl
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.coaching.WorkoutDecoder
import com.ixmevel.callevel.coaching.WorkoutDecoderImpl
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult

class DeepLinkWorkoutHandler(
    private val decoder: WorkoutDecoder,
    private val decodeWorkoutSaver: DecodedWorkoutSaver
) : DeepLinkHandler {

    override fun getResult(
        isQueryPrefixed: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        val encodedWorkout = params[DeepLinkOption.ENCODED_WORKOUT.toString()]
        return if (encodedWorkout != null) {
            // The return inside run exits getResult directly, so the elvis fallback is reached
            // only when decodeWorkout gives null.
            decoder.decodeWorkout(encodedWorkout)?.run {
                // Saving comes before the redirect is built, so the workout is already stored when
                // its id is handed to the view screen.
                decodeWorkoutSaver.saveWorkoutInDB(this)
                val intent = Bundle()
                intent.putLong("workoutId", this.uuid.toLong())
                return DeepLinkResult.IntentRedirect(
                    NavIntentWrapper(
                        ViewWorkoutActivity::class.java,
                        intent
                    )
                )
            } ?: DeepLinkResult.NotSupported("Workout not decoded")
        } else {
            DeepLinkResult.NotSupported("Null encoded workout")
        }
    }

    companion object {
        fun newInstance(context: Context): DeepLinkWorkoutHandler {
            return DeepLinkWorkoutHandler(
                WorkoutDecoderImpl(),
                DecodedWorkoutSaverImpl(
                    DatabaseManager.openDatabase(context)
                )
            )
        }
    }
}
