package com.ixmevel.callevel.modals.modal;

import io.reactivex.Observable;

/**
 * A modal reports which kind it is and exposes a stream of its events.
 */
public interface ModalDialog {
    Observable<ModalEvent> getEvents();
    ModalType getType();
}
