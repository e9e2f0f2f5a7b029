/*
 * Base view that holds a layout inflater, an optional ButterKnifeWrapper, and slots for its
 * presenter, view model and root view. Subclasses fill these slots and implement the bind and
 * destroy callbacks.
 */
package com.ixmevel.callevel.ui.base.mvp;

import android.view.LayoutInflater;
import android.view.View;

public abstract class AbstractBaseView<T extends BaseContract.ViewPresenter,
                                       U extends BaseContract.ViewModel>
        implements BaseContract.View<T, U> {
    protected T presenter;
    protected View rootView;
    protected U viewModel;
    protected LayoutInflater layoutInflater;
    /** Binds and finds the views of views that take one (the running classes' screens). */
    protected com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper butterKnifeWrapper;

    /**
     * Leaves butterKnifeWrapper null.
     */
    public AbstractBaseView(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public AbstractBaseView(LayoutInflater layoutInflater,
                            com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper butterKnifeWrapper) {
        this.layoutInflater = layoutInflater;
        this.butterKnifeWrapper = butterKnifeWrapper;
    }

    @Override
    public View getRootView() {
        // Stays null until a subclass assigns rootView; the activity uses this as its content
        // view.
        return rootView;
    }
}
