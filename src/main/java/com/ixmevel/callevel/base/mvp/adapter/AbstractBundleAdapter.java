package com.ixmevel.callevel.base.mvp.adapter;

import com.ixmevel.callevel.base.mvp.BaseContract;

/**
 * Adapter that is meant to be used in the {@link android.app.Activity#onCreate(android.os.Bundle)} and anywhere the activity presenter may be created to properly populate the
 * values of the {@link BaseContract.ViewModel} if they were previously stored in the {@link android.os.Bundle}
 * @param <T> Any subclass of the {@link BaseContract.ViewModel} interface
 */
public abstract class AbstractBundleAdapter<T extends BaseContract.ViewModel> {
}
