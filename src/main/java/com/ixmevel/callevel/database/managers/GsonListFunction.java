/*
 * Function that maps each incoming List through a static ChallengesManager method using the Gson
 * instance fixed at construction, with no manager taking part.
 */
package com.ixmevel.callevel.database.managers;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.util.List;

public final class GsonListFunction implements Function {
    public final Gson f$0;

    public GsonListFunction(Gson gson) {
        this.f$0 = gson;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$Wqe_OavgDudpwWCR6S6jGCpcfyM(this.f$0, (List) obj);
    }
}
