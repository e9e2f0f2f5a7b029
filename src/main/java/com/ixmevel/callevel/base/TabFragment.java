package com.ixmevel.callevel.base;

/**
 * A fragment shown as one tab of a tabbed screen, told when its tab is shown and left.
 */
public interface TabFragment {
    void onDisplay();

    void onHide();
}
