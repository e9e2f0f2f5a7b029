/*
 * Converts each heart rate packet into a HeartrateData, stores it under ML as the latest value,
 * calls registerCapability and posts the value to the registered listeners through
 * mCallbackHandler. On disconnection the stored value is cleared and listeners are told to reset,
 * but only if a value was stored. Listeners live in a copy-on-write set, so adding or removing one
 * while a notification runs does not disturb the iteration.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Turns heart rate measurement packets into Heartrate data. The capability is registered with the
 * first packet.
 */
public class HRM_Helper extends CharacteristicHelper implements Heartrate {

    private static final Logger L = new Logger("HRM_Helper");

    /**
     * One measurement: the heart rate in beats per minute at the packet's time.
     */
    public static class HeartrateData extends CapabilityData implements Heartrate.Data {

        private final int heartrateBpm;

        HeartrateData(long timeMs, int heartrateBpm) {
            super(timeMs);
            this.heartrateBpm = heartrateBpm;
        }

        public int getHeartrateBpm() {
            return heartrateBpm;
        }

        @Override
        public String toString() {
            return "HeartrateData [" + heartrateBpm + "]";
        }
    }

    private final Object ML = new Object();

    /**
     * Guarded by ML. getHeartrateData reads it, the packet path replaces it and the disconnection
     * path clears it.
     */
    private HeartrateData mData;

    private final CopyOnWriteArraySet<Heartrate.Listener> mListeners = new CopyOnWriteArraySet<>();

    public HRM_Helper(Observer observer) {
        super(observer);
    }

    public void addListener(Heartrate.Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Heartrate.Listener listener) {
        mListeners.remove(listener);
    }

    /** The last measurement, or null before the first packet. */
    public HeartrateData getHeartrateData() {
        synchronized (ML) {
            return mData;
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();
        final boolean had;
        // The check and the clear happen under one lock, so a second disconnection finds null and
        // posts no further reset.
        synchronized (ML) {
            had = mData != null;
            mData = null;
        }
        if (had) {
            // The listener set is copied now, so the reset goes to the listeners registered at
            // disconnection, even if some are removed before the runnable runs.
            final Heartrate.Listener[] listeners = mListeners.toArray(new Heartrate.Listener[0]);
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Heartrate.Listener listener : listeners) {
                        listener.onHeartrateDataReset();
                    }
                }
            });
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Packets of any other type are dropped without logging.
        if (packet.getType() != Packet.Type.HRM_Packet) {
            return;
        }
        final HRM_Packet hrm = (HRM_Packet) packet;
        // The object is built before the lock is taken, which keeps the critical section to a
        // single assignment.
        final HeartrateData data = new HeartrateData(hrm.getTimeMs(), hrm.getHeartrateBpm());
        L.v("processPacket", data);
        synchronized (ML) {
            mData = data;
        }
        // Called for every heart rate packet; nothing here limits it to the first.
        registerCapability(Capability.CapabilityType.Heartrate);
        // With no listeners nothing is posted, but the value is still stored for getHeartrateData.
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the reset path, this iterates the live set when the runnable runs, so a
                // listener added after the packet arrived still receives it.
                for (Heartrate.Listener listener : mListeners) {
                    listener.onHeartrateData(data);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "HRM_Helper []";
    }
}
