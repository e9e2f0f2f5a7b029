/*
 * An RxJava error Consumer that hands each received Throwable to the static
 * SetDateTimeClickHandler.handleSetDateTimeError.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final class WeeklyWorkoutsListFragment$SetDateTimeClickHandlerErrorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        // Any non-Throwable argument throws ClassCastException.
        WeeklyWorkoutsListFragment.SetDateTimeClickHandler.handleSetDateTimeError((Throwable) obj);
    }
}
