/*
 * Builds a presenter from a context, launching intent, saved state and its activity, with
 * construction left to subclasses.
 */
package com.ixmevel.callevel.ui.base.mvp.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;

public abstract class AbstractPresenterFactory<T extends BaseContract.ActivityPresenter, U extends BaseContract.Activity> {
    public abstract T create(Context context, Intent intent, Bundle savedInstanceState, U activity);
}
