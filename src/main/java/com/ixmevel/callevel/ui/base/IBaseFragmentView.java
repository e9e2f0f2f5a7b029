package com.ixmevel.callevel.ui.base;

/**
 * Marker interface for the view side of a fragment presenter (see {@link BaseFragmentPresenter}).
 */
public interface IBaseFragmentView {
}
