package com.ixmevel.callevel.base.mvp;

/**
 * Base class that is meant to be subclassed by any view model that implements {@link BaseContract.ViewModel}.
 */
public class AbstractBaseViewModel implements BaseContract.ViewModel {
}
