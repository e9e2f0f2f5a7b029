/*
 * A modal exposes a stream of its events and reports its ModalType.
 */
package com.ixmevel.callevel.ui.modals;

import io.reactivex.Observable;

public interface ModalDialog {
    Observable<ModalEvent> getEvents();
    ModalType getType();
}
