/*
 * Function that holds one List from construction, and each apply passes that list first and the
 * incoming List second to a static ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListFunction implements Function {
    public final List f$0;

    public ListFunction(List list) {
        this.f$0 = list;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$r_O24c4DPk71niHx_24UjwgoM2A(this.f$0, (List) obj);
    }
}
