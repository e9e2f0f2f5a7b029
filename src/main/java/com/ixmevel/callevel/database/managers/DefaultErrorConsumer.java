/*
 * Consumer with no fields that casts each delivered object to Throwable and passes it to a static
 * ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Consumer;

public final class DefaultErrorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ChallengesManager.$r8$lambda$aEp7gZBRa94OQidrghzBvZzN4oM((Throwable) obj);
    }
}
