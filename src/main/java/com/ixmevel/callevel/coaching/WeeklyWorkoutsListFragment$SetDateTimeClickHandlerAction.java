/*
 * An RxJava Action that, when run, passes the handler it was given at construction to the static
 * SetDateTimeClickHandler.handleSetDateTimeComplete.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final class WeeklyWorkoutsListFragment$SetDateTimeClickHandlerAction implements Action {
    /**
     * Set once in the constructor and then passed as the explicit argument on each run.
     */
    public final WeeklyWorkoutsListFragment.SetDateTimeClickHandler handler;

    public WeeklyWorkoutsListFragment$SetDateTimeClickHandlerAction(WeeklyWorkoutsListFragment.SetDateTimeClickHandler setDateTimeClickHandler) {
        handler = setDateTimeClickHandler;
    }

    @Override
    public final void run() {
        WeeklyWorkoutsListFragment.SetDateTimeClickHandler.handleSetDateTimeComplete(handler);
    }
}
