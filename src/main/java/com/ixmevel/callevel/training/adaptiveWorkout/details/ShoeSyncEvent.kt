/*
 * Sealed event type whose only case is the stateless ShoeSync object.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

sealed class ShoeSyncEvent {
    data object ShoeSync : ShoeSyncEvent()
}
