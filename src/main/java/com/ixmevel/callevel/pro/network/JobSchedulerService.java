/*
 * Runs scheduled background work: onStartJob gets the Task for the job ID through TaskFactory,
 * runs it on the io scheduler with network retries, and calls jobFinished when it ends. The
 * subscription is kept in disposableMap under the job ID, so onStopJob can cancel it and ask for a
 * reschedule if it is still running.
 */
package com.ixmevel.callevel.pro.network;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.ixmevel.callevel.pro.Task;
import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;
import com.ixmevel.callevel.pro.scheduling.TaskFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class JobSchedulerService extends JobService {

    private static final String TAG = JobSchedulerService.class.getSimpleName();

    /**
     * Keyed by job ID; a new start of the same ID replaces the old entry.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Disposable> disposableMap = new HashMap<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        int id = params.getJobId();

        final String debugString = getDebugIdentifierString(params);

        Task backgroundTask = TaskFactory.create(id);

        Log.d(TAG, "Executing task " + debugString);
        final Disposable disposable = backgroundTask
                .execute()
                .subscribeOn(Schedulers.io())
                .compose(new ExponentialBackoff<>())
                .doOnComplete(() -> {
                    Log.d(TAG, "Finished task " + debugString);
                    jobFinished(params, false);
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Asks for a reschedule only when the final error is an IOException, that
                        // is, after the backoff gave up on a network failure.
                        jobFinished(params, NetworkError.isNetworkException(throwable));
                    }
                })
                .subscribe(Functions.<Object>emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "Failed to finish task " + debugString + " " + throwable);
                    }
                });

        disposableMap.put(id, disposable);
        // true tells the system that the work continues off the main thread and that the job stays
        // active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        boolean shouldReschedule = false;

        final String debugString = getDebugIdentifierString(params);
        Log.d(TAG, "On stop job called for job " + debugString);
        Disposable disposable = disposableMap.get(params.getJobId());
        if(disposable != null) {
            // A completed or failed subscription is already disposed, so only a task that is still
            // running is cancelled and rescheduled.
            if (!disposable.isDisposed()) {
                disposable.dispose();
                shouldReschedule = true;
            }
        }

        return shouldReschedule;
    }

    private String getDebugIdentifierString(JobParameters parameters) {
        String debugString = "with ID " + parameters.getJobId();

        String humanName = parameters.getExtras().getString(BackgroundScheduler.HUMAN_READABLE_NAME_EXTRA);
        if(humanName != null){
            debugString = humanName + " " + debugString;
        }

        return debugString;
    }
}
