/*
 * Contract for pushing stored analytics, with completion or failure reported as a Completable.
 */
package com.ixmevel.callevel.pro.analytics;

import io.reactivex.Completable;

public interface AnalyticPush {

    int DEFAULT_LIMIT = 100;

    Completable pushAnalytics();
}
