/*
 * Builds persistors on one database manager and hands them to the trips module. The workouts
 * persistor and both trips persistors are lazy, so each is built once on first use and then
 * shared. Both trips persistors wrap that same workouts persistor. The remaining getters build a
 * new object on every call.
 */
package com.ixmevel.callevel.trips

import android.content.Context
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.trips.persistence.SqLiteTripsPersister
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import com.ixmevel.callevel.trips.persistence.TripsPersistorManager
import com.ixmevel.callevel.trips.persistence.TripsPersistorExternalWork
import com.ixmevel.callevel.trips.recaps.WeeklyRecapTripInfoProvider
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistor
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistorManager
import com.ixmevel.callevel.trips.training.persistence.TrainingSessionPersistor
import com.ixmevel.callevel.trips.training.persistence.TrainingSessionPersistorManager
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistorImpl
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistor
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistorImpl

/**
 * The persistors that the trips module builds on the app's database and hands out.
 */
internal class TripsModuleExposedDependencies(
    private val db: DatabaseManager,
    private val tripsPersistorExternalWork: TripsPersistorExternalWork,
    private val applicationContext: Context
) {
    /**
     * Built before either trips persistor that needs it, and returned as the same instance by
     * getWorkoutsPersistor.
     */
    private val workoutsPersistorInstance: WorkoutsPersistor by lazy { WorkoutsPersistorImpl(db.database) }

    /**
     * Built on db.database, while the manager below is built on db.writableDatabase.
     */
    private val tripsPersister: SqLiteTripsPersister by lazy {
        SqLiteTripsPersister(db.database, workoutsPersistorInstance, tripsPersistorExternalWork)
    }

    fun getTripsPersister(): TripsPersister = tripsPersister

    private val tripsPersistor: TripsPersistorManager by lazy {
        TripsPersistorManager(db.writableDatabase, workoutsPersistorInstance, tripsPersistorExternalWork)
    }

    /** The synchronous persistor that the live trip service writes through. */
    fun getTripsPersistor(): TripsPersistor = tripsPersistor

    /**
     * The same object as getTripsPersister, exposed through its weekly recap interface.
     */
    fun getTripsSummaryInfo(): WeeklyRecapTripInfoProvider = tripsPersister

    fun getWorkoutsPersistor(): WorkoutsPersistor = workoutsPersistorInstance

    /**
     * A new instance on every call, unlike the lazy persistors above.
     */
    fun getRxWorkoutsPersistor(): RXWorkoutsPersistor = RXWorkoutsPersistorManager(db.writableDatabase)

    fun getTrainingSessionPersistor(): TrainingSessionPersistor = TrainingSessionPersistorManager(db.writableDatabase)

    fun getWeightPersistor(): WeightPersistor = WeightPersistorImpl(db.database)

    /**
     * Built from the application context alone, not from this database manager.
     */
    fun getAdaptiveWorkoutsPersistor(): AdaptiveWorkoutsPersistor =
        AdaptiveWorkoutsPersistorImpl.newInstance(applicationContext)
}
