package com.ixmevel.callevel.base.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Abstract class that should be subclassed by any implementation of the {@link BaseContract.ActivityPresenter}
 *
 * @param <T1> A class that implements {@link BaseContract.Activity}
 * @param <T2> A class that implements {@link BaseContract.View}
 * @param <T3> A class that implements {@link BaseContract.ViewModel}
 */
public abstract class AbstractBasePresenter<T1 extends BaseContract.Activity, T2 extends BaseContract.View, T3 extends BaseContract.ViewModel> implements BaseContract.ActivityPresenter {

    protected T1 activity;
    protected T2 view;
    protected T3 viewModel;
    protected CompositeDisposable disposables;

    /**
     * Constructor used to create an instance of a subclass of the {@link AbstractBasePresenter}
     *
     * @param view The implementation of the {@link BaseContract.View} that will return all view specific implementations for the UI
     * @param activity The implementation of the {@link BaseContract.Activity} that will provide all business logic calls back to the hosted Activity.
     * @param viewModel The {@link BaseContract.ViewModel} that will be bound to the {@link BaseContract.View}
     */
    public AbstractBasePresenter(final T2 view, final T1 activity, final T3 viewModel){
        this.view = view;
        this.activity = activity;
        this.viewModel = viewModel;
        // Each presenter owns one CompositeDisposable. After onDestroy disposes it, anything added
        // later is disposed at once.
        disposables = new CompositeDisposable();
    }

    @Override
    public android.view.View getStartView() {
        // Returns whatever root view the view holds, so the view must have inflated it before the
        // activity's onCreate calls this.
        return view.getRootView();
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference so the destroyed Activity is not held. Subclass code
        // running after this must expect a null activity.
        this.activity = null;
        disposables.dispose();
    }
}
