package com.ixmevel.callevel.core.authEvents;

import io.reactivex.Observable;

/**
 * The stream of sign-in events, as the classes that listen to it see it.
 */
public interface UserAuthEventsType {
    Observable<UserAuthEvent> getEventsRx();
}
