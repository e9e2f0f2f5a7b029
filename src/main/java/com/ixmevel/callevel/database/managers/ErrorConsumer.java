/*
 * Consumer that passes each Throwable it receives, together with the held manager, to a static
 * ChallengesManager method, so unlike the field-free error consumers it needs a manager instance.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final ChallengesManager f$0;

    public ErrorConsumer(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final void accept(Object obj) {
        ChallengesManager.$r8$lambda$qbxRoESPFtePTljMVi8LHmhzlk0(this.f$0, (Throwable) obj);
    }
}
