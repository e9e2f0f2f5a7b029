/*
 * ObservableOnSubscribe where each subscription passes the captured Cursor and that subscriber's
 * ObservableEmitter to a static ChallengesManager method; unlike a Maybe emitter, this one may
 * signal several items.
 */
package com.ixmevel.callevel.database.managers;

import android.database.Cursor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CursorObservable implements ObservableOnSubscribe {
    public final Cursor f$0;

    public CursorObservable(Cursor cursor) {
        this.f$0 = cursor;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        ChallengesManager.$r8$lambda$dd_bOw4CPvcpkHCg3k_n3VSyz0Y(this.f$0, observableEmitter);
    }
}
