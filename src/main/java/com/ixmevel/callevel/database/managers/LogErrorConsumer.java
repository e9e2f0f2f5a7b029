/*
 * Consumer with no fields that casts each delivered object to Throwable and passes it to a static
 * ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ChallengesManager.$r8$lambda$qSbGSfjAYEw9JQbpBB9KcrZW47Q((Throwable) obj);
    }
}
