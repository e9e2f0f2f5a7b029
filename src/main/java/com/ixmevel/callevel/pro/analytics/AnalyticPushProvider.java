/*
 * Supplies the AnalyticPush that AnalyticEventWriter runs after committing a batch.
 */
package com.ixmevel.callevel.pro.analytics;

interface AnalyticPushProvider {
    AnalyticPush getAnalyticPusher();
}
