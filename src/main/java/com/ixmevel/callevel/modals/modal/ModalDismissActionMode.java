package com.ixmevel.callevel.modals.modal;

/**
 * These are three possible outcomes of a dismissal; this enum carries no behaviour itself.
 */
public enum ModalDismissActionMode {
    CONTINUE_WITH_NEXT,
    STOP_PARTIALLY,
    STOP_FULLY
}
