/*
 * Holds the dependencies the app hands in and the entry points that start Health Connect workout
 * reads. The launch task and the on-demand functions each build a fresh
 * HealthConnectSyncSchedulerImpl on the application context. Through it they schedule the periodic
 * read, or schedule, observe or run a one-off read. HealthConnectSyncFactory later reads
 * dependenciesProvider when it builds the job.
 */
package com.ixmevel.callevel.healthconnect

import android.content.Context
import androidx.work.WorkInfo
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProviderImpl
import com.ixmevel.callevel.healthconnect.repository.sync.HealthConnectSyncSchedulerImpl
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow

/**
 * Reads the workouts that other apps keep in Health Connect into the trips. init() must run
 * before the sync job is built.
 */
object HealthConnectModule {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, since it is lateinit.
     */
    internal lateinit var dependenciesProvider: HealthConnectDependenciesProvider
        private set

    fun init(healthConnectModuleDependenciesProvider: HealthConnectDependenciesProvider) {
        dependenciesProvider = healthConnectModuleDependenciesProvider
    }

    /**
     * At launch, a user who connected Health Connect gets the deferred read scheduled.
     */
    fun appLaunchTask(context: Context): AppLaunchTask {
        // Taken once, so the returned task, which may run well after this call, holds the
        // application context rather than the caller's.
        val appContext = context.applicationContext
        return object : AppLaunchTask {
            override val identifier: String = "HealthConnectAppLaunchTask"
            override val requiresAuth: Boolean = true

            /**
             * The connection check and the scheduling happen on subscription, not when the task is
             * built.
             */
            override fun run(): Completable = Completable.fromAction {
                if (HealthConnectProviderImpl.newInstance(appContext).isConnected()) {
                    // The scheduler enqueues with KEEP, so running this on every launch leaves an
                    // existing 12-hour period untouched.
                    HealthConnectSyncSchedulerImpl(appContext).scheduleDeferredSync()
                }
            }
        }
    }

    fun observeOnDemandHealthConnectRead(context: Context): Flow<WorkInfo> =
        HealthConnectSyncSchedulerImpl(context.applicationContext).observeOnDemandSync()

    fun scheduleOnDemandHealthConnectRead(context: Context) {
        HealthConnectSyncSchedulerImpl(context.applicationContext).scheduleOnDemandSync()
    }

    /**
     * rxCompletable is cold, so the read starts only when the Completable is subscribed, and again
     * on each new subscription.
     */
    fun runOnDemandHealthConnectRead(context: Context): Completable =
        HealthConnectSyncSchedulerImpl(context.applicationContext).runAndObserveOnDemandSync()
}
