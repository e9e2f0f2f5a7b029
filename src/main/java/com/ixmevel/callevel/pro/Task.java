package com.ixmevel.callevel.pro;

import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;

import io.reactivex.Observable;

/**
 * Used to execute a common task, mostly for background execution
 */
public interface Task<T> {
    /**
     * Scheduler settings for running this task; execute() supplies the work as an Observable.
     */
    public BackgroundScheduler.Builder getBackgroundTaskBuilder();
    public Observable<T> execute();
}
