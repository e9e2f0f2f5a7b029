/*
 * Converts a view model to and from a saved-state Bundle, with both directions left to subclasses.
 */
package com.ixmevel.callevel.ui.base.mvp.adapter;

import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;

public abstract class AbstractBundleAdapter<T extends BaseContract.ViewModel> {
    public abstract void adaptBundleToModel(
            T viewModel,
            Bundle savedInstanceState
    );
    public abstract void adaptModelToBundle(
            Bundle out,
            T viewModel
    );
}
