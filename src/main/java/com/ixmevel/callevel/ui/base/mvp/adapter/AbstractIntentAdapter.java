/*
 * Fills a view model from a launching Intent, with the mapping left to subclasses.
 */
package com.ixmevel.callevel.ui.base.mvp.adapter;

import android.content.Intent;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;

public abstract class AbstractIntentAdapter<T extends BaseContract.ViewModel> {
    public abstract void adaptIntentToModel(
            T viewModel,
            Intent intent
    );
}
