/*
 * When run, marks suspension position stale under the shim's shared lock, so the shim's next
 * stale-set broadcast includes it.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

class ANTCustomPccShim$6 implements Runnable {
    ANTCustomPccShim shim;

    @Override
    public void run() {
        ANTCustomPccShim.L.v("run requesting SuspensionStatusData");
        synchronized (shim.mustLock) {
            shim.mustLock.staleBikeDataTypes.add(BikeDataType.SUSPENSION_POSITION);
        }
    }
}
