package com.ixmevel.callevel.base.mvp;

import android.view.LayoutInflater;

/**
 * Class meant to be subclassed by any implementation of the {@link BaseContract.View} that is used in the MVP architecture.
 *
 * @param <T> a class that implements the {@link BaseContract.ViewPresenter}
 * @param <U> a implementation of the {@link BaseContract.ViewModel}, used to bind values to the view
 */
public abstract class AbstractBaseView<T extends BaseContract.ViewPresenter, U extends BaseContract.ViewModel> implements BaseContract.View<T, U> {

    /**
     * None of these fields are set here. rootView stays null unless a subclass assigns it, and
     * getRootView, which supplies the activity's content view, depends on that.
     */
    protected T presenter;
    protected U viewModel;
    protected android.view.View rootView;

    /**
     * Constructor called by subclasses with a {@link LayoutInflater}. It assigns no instance variables; subclasses should inflate the root view
     * with the given inflater and use the {@link android.view.View#findViewById(int)} method against the root view to act on the subviews.
     *
     * @param layoutInflater The {@link LayoutInflater} that can be used to inflate the {@link android.view.View}
     */
    public AbstractBaseView(final LayoutInflater layoutInflater){}

    @Override
    public android.view.View getRootView() {
        return rootView;
    }
}
