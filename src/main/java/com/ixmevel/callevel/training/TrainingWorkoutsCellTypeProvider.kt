package com.ixmevel.callevel.training

import android.content.Context

/**
 * What TrainingModule.getTrainingWorkoutsCellsTypeProvider hands out; no caller uses a member of it yet.
 */
interface TrainingWorkoutsCellTypeProvider

class TrainingWorksCellTypeProviderImpl private constructor() : TrainingWorkoutsCellTypeProvider {
    companion object {
        fun newInstance(context: Context): TrainingWorkoutsCellTypeProvider = TrainingWorksCellTypeProviderImpl()
    }
}
