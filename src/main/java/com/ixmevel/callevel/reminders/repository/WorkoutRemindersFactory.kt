/*
 * Hands out one shared alarm permission checker, one reminder repository and one reminder
 * scheduler, each built from a Context on first request and then cached in a field. Every getter
 * and creator is synchronized on this object, so a check-then-create sequence runs under a single
 * lock. On a cache miss, a getter first subscribes to the environment update stream of a newly
 * created environment provider. Each emission sets that cache back to null, so the next call
 * builds a fresh instance.
 */
package com.ixmevel.callevel.reminders.repository

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.reminders.alarm.AlarmPermissionChecker
import com.ixmevel.callevel.reminders.alarm.AlarmPermissionCheckerImpl
import com.ixmevel.callevel.reminders.alarm.WorkoutReminderScheduler
import com.ixmevel.callevel.reminders.alarm.WorkoutReminderSchedulerImpl

object WorkoutRemindersFactory {

    /**
     * Each cache is null until its getter's first call, and becomes null again after an
     * environment update.
     */
    private var repository: WorkoutRemindersRepository? = null
    private var alarmPermissionChecker: AlarmPermissionChecker? = null
    private var scheduler: WorkoutReminderScheduler? = null

    /**
     * Creating and storing the instance runs under the lock. The getters also hold it while
     * reading the cache.
     */
    @Synchronized
    private fun createAlarmPermissionChecker(context: Context): AlarmPermissionChecker {
        val checker = AlarmPermissionCheckerImpl.newInstance(context)
        alarmPermissionChecker = checker
        return checker
    }

    @Synchronized
    private fun createRepository(context: Context): WorkoutRemindersRepository {
        val created = WorkoutRemindersRepositoryImpl.newInstance(context)
        repository = created
        return created
    }

    @Synchronized
    private fun createScheduler(context: Context): WorkoutReminderScheduler {
        val created = WorkoutReminderSchedulerImpl.newInstance(context)
        scheduler = created
        return created
    }

    @JvmStatic
    @Synchronized
    @SuppressLint("CheckResult")
    fun getAlarmPermissionChecker(context: Context): AlarmPermissionChecker {
        val result = alarmPermissionChecker
        if (result != null) {
            return result
        }

        // Only a cache miss reaches this point, so one subscription is made for each checker that
        // gets built. An error ends the stream and is only logged, so later updates no longer
        // clear the cache.
        AppEnvironmentProviderFactory.create(context).environmentUpdates
            .subscribe( { alarmPermissionChecker = null }, { logE("Error when processing environment updates") } )


        // Builds and stores the checker, so the next call returns it from the early exit above.
        return createAlarmPermissionChecker(context)
    }


    @JvmStatic
    @Synchronized
    @SuppressLint("CheckResult")
    fun getRepository(context: Context): WorkoutRemindersRepository {
        val result = repository
        if (result != null) {
            return result
        }

        // This works the same way as the checker path: an emission nulls the repository, so the
        // next getRepository call rebuilds it.
        AppEnvironmentProviderFactory.create(context).environmentUpdates
            .subscribe( { repository = null }, { logE("Error when processing environment updates") } )


        return createRepository(context)
    }

    @JvmStatic
    @Synchronized
    @SuppressLint("CheckResult")
    fun getScheduler(context: Context): WorkoutReminderScheduler {
        val result = scheduler
        if (result != null) {
            return result
        }

        // This works the same way for the scheduler: after an emission, the next getScheduler call
        // builds a new scheduler.
        AppEnvironmentProviderFactory.create(context).environmentUpdates
            .subscribe( { scheduler = null }, { logE("Error when processing environment updates") } )


        return createScheduler(context)
    }

}
