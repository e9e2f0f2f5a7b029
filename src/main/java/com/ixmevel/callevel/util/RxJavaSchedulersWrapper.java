package com.ixmevel.callevel.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrapper around RxJava Schedulers
 */
public class RxJavaSchedulersWrapper {

    /**
     * Defers to {@link Schedulers#io}
     *
     * @return A Scheduler meant for IO-bound work.
     */
    public Scheduler schedulersIO(){
        // As instance methods, these let tests substitute other schedulers.
        return Schedulers.io();
    }

    /**
     * Defers to {@link AndroidSchedulers#mainThread()}
     *
     * @return Returns a Scheduler which schedules actions on the main thread managed by a Handler instance
     */
    public Scheduler AndroidSchedulersMainThread(){
        // Work observed here runs on the Android main thread, where views may be updated.
        return AndroidSchedulers.mainThread();
    }

}
