/*
 * Base presenter that holds the activity, view and view model it coordinates, plus the RxJava
 * containers its subclasses add work to. onDestroy releases the activity and ends that work.
 * Subclasses supply the remaining lifecycle callbacks.
 */
package com.ixmevel.callevel.ui.base.mvp;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

public abstract class AbstractBasePresenter<T1 extends BaseContract.Activity,
                                   T2 extends BaseContract.View,
                                   T3 extends BaseContract.ViewModel>
        implements BaseContract.ActivityPresenter {
    protected T1 activity;
    protected T2 view;
    protected T3 viewModel;
    protected CompositeDisposable disposables;
    /** The RxJava 1 subscriptions of presenters on that generation, ended with the disposables. */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public AbstractBasePresenter(
            T2 view,
            T1 activity,
            T3 viewModel
    ) {
        this.view = view;
        this.activity = activity;
        this.viewModel = viewModel;
        this.disposables = new CompositeDisposable();
    }

    /**
     * AbstractBaseActivity passes this result to setContentView, so the view's root must already
     * be built when the presenter is created.
     */
    public View getStartView() {
        return view.getRootView();
    }

    @Override
    public void onDestroy() {
        // Code that runs after onDestroy must not use activity, because it is now null.
        activity = null;
        // After dispose this composite cannot be reused, since anything added later is disposed at
        // once. The cleared subscriptions composite stays usable.
        disposables.dispose();
        subscriptions.clear();
    }
}
