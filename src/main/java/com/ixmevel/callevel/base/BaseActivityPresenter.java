/*
 * Base presenter that holds the activity view, the IO and UI schedulers for its RxJava work, and a
 * shared CompositeDisposable that is cleared when the presenter is destroyed.
 */
package com.ixmevel.callevel.base;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivityPresenter<T extends IBaseActivityView> extends BasePresenter {

    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected final Scheduler ioScheduler;
    protected final Scheduler uiScheduler;
    protected T activityInterface;

    /**
     * Defaults to the RxJava IO scheduler and the Android main thread.
     */
    public BaseActivityPresenter(T activityInterface){
        this(activityInterface, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    // Allows custom thread schedulers to be provided
    public BaseActivityPresenter(T activityInterface,
                                 Scheduler ioScheduler,
                                 Scheduler uiScheduler) {
        this.activityInterface = activityInterface;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear() disposes the current subscriptions but leaves the container usable for new ones.
        disposables.clear();
    }
}
