/*
 * Adapts WeeklyWorkoutsListFragment's static $r8$lambda$GbN7a3ZyYGZy4Gi1IApZK1oJYkg to Android's
 * menu item click listener, passing the captured fragment and the clicked MenuItem.
 */
package com.ixmevel.callevel.coaching;

import android.view.MenuItem;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda6 implements MenuItem.OnMenuItemClickListener {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda6(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The boolean returned goes straight back to Android, where true marks the click as
        // handled and false lets other handling continue.
        return WeeklyWorkoutsListFragment.$r8$lambda$GbN7a3ZyYGZy4Gi1IApZK1oJYkg(this.f$0, menuItem);
    }
}
