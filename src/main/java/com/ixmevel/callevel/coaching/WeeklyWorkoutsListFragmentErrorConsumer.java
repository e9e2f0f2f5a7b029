/*
 * An RxJava error Consumer bound to one WeeklyWorkoutsListFragment that casts each received object
 * to Throwable and passes the fragment and the error to the static
 * WeeklyWorkoutsListFragment.handleError.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final class WeeklyWorkoutsListFragmentErrorConsumer implements Consumer {
    public final WeeklyWorkoutsListFragment fragment;

    public WeeklyWorkoutsListFragmentErrorConsumer(WeeklyWorkoutsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        WeeklyWorkoutsListFragment.handleError(fragment, (Throwable) obj);
    }
}
