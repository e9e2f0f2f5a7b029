/*
 * Declares an empty abstract factory type, parameterized by presenter and activity types.
 */
package com.ixmevel.callevel.base.mvp.factory;

import com.ixmevel.callevel.base.mvp.BaseContract;

public abstract class AbstractPresenterFactory<T extends BaseContract.ActivityPresenter, U extends BaseContract.Activity> {
}
