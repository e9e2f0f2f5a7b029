package com.ixmevel.callevel.core.authEvents;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide stream of sign-in events: what is posted reaches everyone subscribed at that moment.
 */
public class UserAuthEvents implements UserAuthEventsType {
    private static final UserAuthEvents instance = new UserAuthEvents();

    private final Subject<UserAuthEvent> events = PublishSubject.<UserAuthEvent>create().toSerialized();

    public static UserAuthEvents getInstance() {
        return instance;
    }

    @Override
    public Observable<UserAuthEvent> getEventsRx() {
        return events;
    }

    public void postEvent(UserAuthEvent event) {
        events.onNext(event);
    }
}
