/*
 * Declares an empty abstract adapter type, parameterized by a view model type.
 */
package com.ixmevel.callevel.base.mvp.adapter;

import com.ixmevel.callevel.base.mvp.BaseContract;

public abstract class AbstractIntentAdapter<T extends BaseContract.ViewModel> {
}
