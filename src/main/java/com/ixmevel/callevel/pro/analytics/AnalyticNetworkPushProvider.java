/*
 * Supplies pushers built by AnalyticsTaskFactory, calling its create method on each
 * getAnalyticPusher request.
 */
package com.ixmevel.callevel.pro.analytics;

import com.ixmevel.callevel.pro.network.networkTasks.AnalyticsTaskFactory;

class AnalyticNetworkPushProvider implements AnalyticPushProvider {
    @Override
    public AnalyticPush getAnalyticPusher() {
        return AnalyticsTaskFactory.create();
    }
}
