/*
 * Models an optional raw audio cue: either absent, or one raw resource id.
 */
package com.ixmevel.callevel.trips.training

import androidx.annotation.RawRes

sealed class WorkoutCueResource {
    object Absent : WorkoutCueResource()
    data class Present(@RawRes val cue: Int) : WorkoutCueResource()
}
