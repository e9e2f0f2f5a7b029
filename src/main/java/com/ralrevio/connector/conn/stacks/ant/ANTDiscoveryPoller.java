/*
 * On each tick while the current state polls, forgets discovered sensors whose RSSI time is 20000
 * ms or more old and announces each as LOST. When the poll count is a multiple of 10, it also logs
 * the remaining sensors. It then posts the poll event that drives the manager's time limits.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;

import java.util.Iterator;
import java.util.Map;

class ANTDiscoveryPoller extends Poller {

    ANTDiscoveryManager2 discoveryManager;
    
    protected ANTDiscoveryPoller() {
        super(1000, null);
    }
    
    @Override
    protected void onPoll() {
        synchronized(discoveryManager.lock) {
            Iterator<Map.Entry<String, ANTSensorConnectionParams>> iter = discoveryManager.lock.discoveredCps.entrySet().iterator();
            while (iter.hasNext()) {
                ANTSensorConnectionParams cp = iter.next().getValue();
                if (cp.getRssiTime().getAgeMs() >= 20000) {
                    discoveryManager.logger.w("onPoll lost", cp);
                    iter.remove();
                    discoveryManager.notifyDiscoveryResult(ANTDiscoveryManager2.NotifyType.LOST, cp);
                }
            }
            if (discoveryManager.mPoller.getPollCountSec() % 10 == 0) {
                for (ANTSensorConnectionParams cp : discoveryManager.lock.discoveredCps.values()) {
                    discoveryManager.logger.d("onPoll DISC", cp);
                }
            }
        }
        // Posted after the lock is released. The count is passed along, but the states read it
        // from mPoller themselves.
        discoveryManager.handleEvent(ANTDiscoveryManager2.Event.poll, discoveryManager.mPoller.getPollCountSec());
    }
    
}
