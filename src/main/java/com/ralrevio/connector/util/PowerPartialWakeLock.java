package com.ralrevio.connector.util;

import android.content.Context;
import android.os.PowerManager;

import com.ralrevio.common.log.Logger;

/**
 * A partial wake lock that a state machine holds while its state asks for one.
 */
public class PowerPartialWakeLock {

    private final Logger L = new Logger("PowerPartialWakeLock");
    private final String mTag;
    private PowerManager.WakeLock mWakeLock;

    public PowerPartialWakeLock(String tag) {
        mTag = tag;
    }

    /** Holds the lock when acquire is true, else lets it go. */
    public synchronized void acquire(Context context, boolean acquire) {
        if (acquire) {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    L.e("acquire no PowerManager");
                    return;
                }
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ralrevio:" + mTag);
                mWakeLock.acquire();
                L.v("acquire", mTag);
            }
        } else if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
            L.v("release", mTag);
        }
    }
}
