/*
 * When run, marks system status stale under the shim's shared lock, so the shim's next stale-set
 * broadcast includes it.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$4 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting SystemStatusData");
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.SYSTEM_STATUS);
        }
    }
}
