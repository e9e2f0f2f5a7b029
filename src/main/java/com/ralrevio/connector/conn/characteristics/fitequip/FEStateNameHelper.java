/*
 * Turns each state-name packet from the fitness equipment into a timestamped data object, caches
 * it and reports it to listeners. processPacket forwards only GCStateNamePacket to the handler
 * method. That method replaces the cached value under the ML lock, hands the listener loop to
 * mCallbackHandler and registers the FEStateName capability. The helper is always bound to the
 * state-name characteristic.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEStateName;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCStateNamePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEStateNameHelper extends ControlPointHelper implements FEStateName {

    private static final Logger L = new Logger("FEStateNameHelper");

    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_STATE_NAME;

    /**
     * An immutable snapshot that pairs the packet time with the state name.
     */
    private static class FEStateNameData extends CapabilityData implements FEStateName.Data {

        private final String feStateName;

        public FEStateNameData(long timeMS, String feStateName) {
            super(timeMS);
            // A null name is stored as an empty string, so readers and toString never see null.
            this.feStateName = (feStateName != null) ? feStateName : "";
        }

        @Override
        public String toString() {
            return "FEStateNameData [" + feStateName + "]";
        }
    }

    private static class MustLock {
        FEStateName.Data dataFEStateName;
    }

    private final FEStateNameHelper.MustLock ML = new FEStateNameHelper.MustLock();

    /**
     * Copy-on-write set, so the posted delivery loop iterates over a stable snapshot.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    private void notifyFEStateNameData(final FEStateName.Data data) {
        L.v("notifyFEStateNameData", data);
        // When no listener is registered, nothing is posted to the handler.
        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (FEStateName.Listener listener : mListeners) {
                    listener.onFEStateNameData(data);
                }
            }
        });
    }

    private void process_GCStateNamePacket(GCStateNamePacket packet) {
        synchronized (ML) {
            long timeMs = packet.getTimeMs();
            // Each packet fully replaces the cached name, and the timestamp comes from the packet.
            ML.dataFEStateName = new FEStateNameData(timeMs, packet.getFEStateName());
            notifyFEStateNameData(ML.dataFEStateName);

            // The capability is registered only after a state name has been received, and this
            // call repeats for each packet.
            registerCapability(Capability.CapabilityType.FEStateName);
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    // ---------------------------------------------------------------------------------------

    public FEStateNameHelper(ControlPointHelper.Observer observer) {
        super(observer, CHAR_TYPE);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.Type.GCStateNamePacket)) {
            // Received FEStateName Data
            process_GCStateNamePacket((GCStateNamePacket) packet);
        }
    }
}
