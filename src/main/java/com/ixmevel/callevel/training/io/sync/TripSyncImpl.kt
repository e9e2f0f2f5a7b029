/*
 * Pushes activities to the server through the training module's providers, then emits a shoe-sync
 * event on the module's observable.
 */
package com.ixmevel.callevel.training.io.sync

import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.details.ShoeSyncEvent

class TripSyncImpl: TripSync {

    override fun syncTrips() {
        TrainingModule.syncTaskProviders.pushActivitiesToServer()

        TrainingModule.shoeSyncObservable.onNext(ShoeSyncEvent.ShoeSync)

    }
}
