/*
 * Schedules and cancels work through the platform JobScheduler, always aimed at
 * JobSchedulerService in the app's package. A caller fills a Builder with an id, network type,
 * backoff, persistence, period and an optional display name, then passes it to scheduleTask, which
 * turns it into a JobInfo through build(). Both static methods get the scheduler from the
 * application object, so that object must already exist.
 */
package com.ixmevel.callevel.pro.scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Log;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.network.JobSchedulerService;

public class BackgroundScheduler {

    private static final String TAG = BackgroundScheduler.class.getSimpleName();
    /**
     * Extras key under which setHumanReadableName stores the name; scheduleTask reads it back only
     * for its log line.
     */
    public static String HUMAN_READABLE_NAME_EXTRA = "humanReadableName";

    //This can't be instantiated
    private BackgroundScheduler() {

    }

    /**
     * Starts a task with the parameters provided.
     *
     * @param builder used to create JobInfo objects wrapped by JobScheduler.
     */
    public static void scheduleTask(Builder builder) {
        final JobScheduler scheduler =
                (JobScheduler) CalleVelWearApplication.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Unless duplicates are allowed, any pending job with the same id is cancelled before the
        // new one is scheduled.
        if (!builder.allowDuplicates) {
            scheduler.cancel(builder.taskId);
        }

        scheduler.schedule(builder.build());
        // A task with no name is logged with an empty name rather than "null".
        String name = "";
        final String tempName = builder.extras.getString(HUMAN_READABLE_NAME_EXTRA);
        if(tempName != null) {
            name = tempName;
        }
        Log.d(TAG, "Scheduled task " + name + "with ID " + builder.taskId);
    }

    /**
     * Cancels a scheduled task, often used when the task repeats at an interval.
     * @param id the ID of the task you wish to cancel.
     */
    public static void cancelTask(final int id) {
        final JobScheduler scheduler =
                (JobScheduler) CalleVelWearApplication.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(id);
    }

    public static class Builder {
        final int taskId;
        /**
         * Stays at the int default of 0 when neither backoff setter is called, and is passed to
         * setBackoffCriteria unchanged.
         */
        int backoffPolicy;
        /**
         * Defaults to 0, which is JobInfo.NETWORK_TYPE_NONE, meaning the job needs no network.
         */
        int networkType;
        boolean allowDuplicates = false;
        boolean isPersisted = false;
        /**
         * -1 marks a one-shot job. build calls setPeriodic only for other values, so setPeriod(-1)
         * also gives a one-shot job.
         */
        long period = -1;
        PersistableBundle extras = new PersistableBundle();


        public Builder(final int taskId) {
            this.taskId = taskId;
        }

        //
        //Chained builder methods
        //

        public Builder setNetworkType(final int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setAllowDuplicates(final boolean allowDuplicates) {
            this.allowDuplicates = allowDuplicates;
            return this;
        }

        public Builder setUseLinearBackoff() {
            backoffPolicy = JobInfo.BACKOFF_POLICY_LINEAR;
            return this;
        }

        public Builder setUseExponentialBackoff() {
            backoffPolicy = JobInfo.BACKOFF_POLICY_EXPONENTIAL;
            return this;
        }

        public Builder setPersisted(final boolean isPersisted) {
            this.isPersisted = isPersisted;
            return this;
        }

        public Builder setHumanReadableName(final String name) {
            extras.putString(HUMAN_READABLE_NAME_EXTRA, name);
            return this;
        }

        public Builder setPeriod(final long periodMs) {
            this.period = periodMs;
            return this;
        }

        //MARK: Building
        JobInfo build()
        {
            // The job always targets JobSchedulerService, and the JobInfo carries the task id and
            // extras.
            final ComponentName componentName = new ComponentName(
                    CalleVelWearApplication.getApplication().getPackageName(),
                    JobSchedulerService.class.getName());

            JobInfo.Builder builder = new JobInfo.Builder(taskId, componentName);
            builder.setRequiredNetworkType(networkType);
            // 30*1000 gives a 30000 ms initial backoff, used with whichever policy was chosen.
            builder.setBackoffCriteria(30*1000, backoffPolicy);  //30 seconds is JobInfo.MIN_BACKOFF_MILLIS.
            builder.setPersisted(isPersisted);
            builder.setExtras(extras);
            if(period != -1) {
                builder.setPeriodic(period);
            }

            return builder.build();
        }
    }
}
