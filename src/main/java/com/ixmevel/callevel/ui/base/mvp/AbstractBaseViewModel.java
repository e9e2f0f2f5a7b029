/*
 * Empty base class that gives view models their marker interface.
 */
package com.ixmevel.callevel.ui.base.mvp;

public class AbstractBaseViewModel implements BaseContract.ViewModel {
}
