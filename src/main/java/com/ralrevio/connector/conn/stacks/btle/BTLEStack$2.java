/*
 * Discovery poll run by the stack's RunPoller. Under mustLock it pauses and restarts the scanner
 * on a fixed poll-count cycle. It also drops devices not heard from for 20 seconds and tells
 * listeners they were lost.
 */
package com.ralrevio.connector.conn.stacks.btle;

import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Iterator;

/* package */class BTLEStack$2 implements Runnable {
    BTLEStack btleStack;

    @Override
    public void run() {

        synchronized (btleStack.mustLock) {
            // A poll can still arrive after stopDiscovery has cleared the helper; it is ignored.
            if (btleStack.mustLock.discoveryHelper == null) {
                BTLEStack.log.e("onDiscoveryPoll unexpected poll while NOT discovering");
                return;
            }

            final long pollCount = btleStack.mDiscoveryPoller.getPollCount();

            // Scanning stops at count 18 and restarts at 20, after which the count is reset, so
            // every cycle has a short pause.
            if (pollCount == 18) {
                BTLEStack.log.i("onDiscoveryPoll discovery sleeping");
                btleStack.mBTLEStackScanner.stopDiscovery();

            } else if (pollCount == 20) {
                final DiscoveryResultCode code = btleStack.mBTLEStackScanner.startDiscovery();
                BTLEStack.log.ie(code.success(), "onDiscoveryPoll startDiscovery", code);
                btleStack.mDiscoveryPoller.resetPollCount();
            }

            final Iterator<BTLEConnectionParams> iterator = btleStack.mustLock.discoveredParams.iterator();

            while (iterator.hasNext()) {
                final ConnectionParams connectionParams = iterator.next();

                // Age runs from the last RSSI time: a device heard 21 seconds ago is removed,
                // while one heard 19 seconds ago stays.
                if (connectionParams.getRssiTime().getAge().asSeconds() >= 20.0) {
                    BTLEStack.log.w("onDiscoveryPoll discovered device lost", connectionParams);
                    connectionParams.setRssi(0);

                    // Removing through the iterator is what allows removal inside this loop.
                    iterator.remove();

                    btleStack.mustLock.discoveryHelper.notifyDiscoveredDeviceLost(connectionParams);
                }
            }
        }

    }

};
