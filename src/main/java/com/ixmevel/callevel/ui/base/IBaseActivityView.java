package com.ixmevel.callevel.ui.base;

/**
 * Marker interface for the view side of an activity presenter (see {@link BaseActivityPresenter}).
 */
public interface IBaseActivityView {
}
