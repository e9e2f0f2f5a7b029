/*
 * Function that maps each incoming Map, together with the held manager, through a static
 * ChallengesManager method and returns its result.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Function;

import java.util.Map;

public final class MapFunction implements Function {
    public final ChallengesManager f$0;

    public MapFunction(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$8ZJewUzdUCO_Ok2C5nHOQXfcKj8(this.f$0, (Map) obj);
    }
}
