package com.ixmevel.callevel.training.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.trips.complete.tasks.CustomPostTripSyncTaskCreator

/**
 * The training module's post-trip sync work creator, handed out by
 * TrainingModule.customPostTripSyncTaskCreator. CustomPostTripSyncTaskCreator asks for no member
 * yet, so it holds nothing.
 */
class TrainingCustomPostTripSyncTaskCreator : CustomPostTripSyncTaskCreator {
    companion object {
        fun newInstance(context: Context): CustomPostTripSyncTaskCreator = TrainingCustomPostTripSyncTaskCreator()
    }
}
