/*
 * Passes each Throwable to WeeklyWorkoutsListFragment's static
 * $r8$lambda$ytbOjieCw78Ad4LoGdU0Kdo4UQ8 as an RxJava Consumer.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda34 implements Consumer {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Unlike the other Throwable consumers, no fragment instance accompanies the error.
        WeeklyWorkoutsListFragment.$r8$lambda$ytbOjieCw78Ad4LoGdU0Kdo4UQ8((Throwable) obj);
    }
}
