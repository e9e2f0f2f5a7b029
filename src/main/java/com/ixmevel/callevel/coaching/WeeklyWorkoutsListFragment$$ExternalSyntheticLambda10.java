/*
 * Binds a WeatherManager and two Dates into an RxJava Function that receives a Location. It passes
 * all four to WeeklyWorkoutsListFragment's static $r8$lambda$Ccvcprxbjyt6EyvN0gRVlGB8Uxs and
 * returns that method's result.
 */
package com.ixmevel.callevel.coaching;

import android.location.Location;

import com.ixmevel.callevel.database.managers.WeatherManager;

import io.reactivex.functions.Function;

import java.util.Date;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda10 implements Function {
    public final /* synthetic */ WeatherManager f$0;
    public final /* synthetic */ Date f$1;
    public final /* synthetic */ Date f$2;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda10(WeatherManager weatherManager, Date date, Date date2) {
        this.f$0 = weatherManager;
        this.f$1 = date;
        this.f$2 = date2;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The argument order is fixed: the manager, the Date given first to the constructor, the
        // second Date, then the incoming Location cast from Object.
        return WeeklyWorkoutsListFragment.$r8$lambda$Ccvcprxbjyt6EyvN0gRVlGB8Uxs(this.f$0, this.f$1, this.f$2, (Location) obj);
    }
}
