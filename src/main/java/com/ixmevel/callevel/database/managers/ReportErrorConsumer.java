/*
 * Consumer with no fields that casts each delivered object to Throwable and hands it to a static
 * ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Consumer;

public final class ReportErrorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ChallengesManager.$r8$lambda$8ACNDpPO2JY3wn2wDqWYK7GhOWw((Throwable) obj);
    }
}
