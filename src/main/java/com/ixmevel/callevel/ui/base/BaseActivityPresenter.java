package com.ixmevel.callevel.ui.base;

import androidx.annotation.CallSuper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter specific implementation base for the mvp presenter pattern
 *
 * @param <T> mvp view that implements an IBaseActivityView
 */
public abstract class BaseActivityPresenter<T extends IBaseActivityView> extends BasePresenter {
    protected T activityInterface;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected final Scheduler ioScheduler;
    protected final Scheduler uiScheduler;

    /**
     * Create a new instance for the presenter that will be bound to the given view interface
     *
     * @param activityInterface to bind to
     */
    public BaseActivityPresenter(T activityInterface) {
        this(activityInterface, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * The schedulers are injectable. The one-argument constructor uses io for work and the Android
     * main thread for UI.
     */
    public BaseActivityPresenter(T activityInterface, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.activityInterface = activityInterface;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Called once the activity's views exist (BasePresenterActivity.onPostCreate).
     */
    protected void onCreateView() {
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription but leaves the container usable, so new ones can
        // still be added afterwards.
        disposables.clear();
    }

}
