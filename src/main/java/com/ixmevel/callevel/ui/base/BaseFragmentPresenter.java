/*
 * Base for fragment presenters: holds the fragment's view interface, a CompositeDisposable for the
 * presenter's subscriptions, and an io and a ui scheduler that default to Schedulers.io() and the
 * Android main thread. Its onDestroy disposes every subscription still in the composite.
 */
package com.ixmevel.callevel.ui.base;

import androidx.annotation.CallSuper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base for the mvp pattern on fragments.
 *
 * @param <T> mvp view that implements an IBaseFragmentView
 */
public abstract class BaseFragmentPresenter<T extends IBaseFragmentView> extends BasePresenter {
    protected T fragmentInterface;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected final Scheduler ioScheduler;
    protected final Scheduler uiScheduler;

    public BaseFragmentPresenter(T fragmentInterface) {
        this(fragmentInterface, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * Takes the schedulers from the caller, so other ones can replace the defaults.
     */
    public BaseFragmentPresenter(T fragmentInterface, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.fragmentInterface = fragmentInterface;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Called once the fragment's view exists.
     */
    protected void onCreateView() {
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear, unlike dispose, leaves the composite usable, so subscriptions added after it are
        // still tracked.
        disposables.clear();
    }
}
