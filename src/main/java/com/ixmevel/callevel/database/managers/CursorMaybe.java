/*
 * MaybeOnSubscribe that fixes one Cursor at construction, so every subscription hands that same
 * cursor and the subscriber's emitter to a static ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import android.database.Cursor;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class CursorMaybe implements MaybeOnSubscribe {
    public final Cursor f$0;

    public CursorMaybe(Cursor cursor) {
        this.f$0 = cursor;
    }

    @Override
    public final void subscribe(MaybeEmitter maybeEmitter) {
        ChallengesManager.$r8$lambda$pGjrewkRcK5xs0RJV5CCYS5N2so(this.f$0, maybeEmitter);
    }
}
