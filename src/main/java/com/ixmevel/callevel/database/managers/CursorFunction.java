/*
 * Function that turns an Android Cursor into whatever a static ChallengesManager method returns
 * for the held manager and that cursor.
 */
package com.ixmevel.callevel.database.managers;

import android.database.Cursor;

import io.reactivex.functions.Function;

public final class CursorFunction implements Function {
    public final ChallengesManager f$0;

    public CursorFunction(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$vRKfTVv2pUfXPUymeUITUvFudVI(this.f$0, (Cursor) obj);
    }
}
