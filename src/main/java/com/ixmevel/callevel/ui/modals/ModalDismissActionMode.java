/*
 * Enumerates the three dismiss action modes a modal can be given.
 */
package com.ixmevel.callevel.ui.modals;

public enum ModalDismissActionMode {
    CONTINUE_WITH_NEXT,
    STOP_PARTIALLY,
    STOP_FULLY
}
