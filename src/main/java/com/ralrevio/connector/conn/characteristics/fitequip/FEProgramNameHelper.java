/*
 * Turns each program-name packet from the fitness equipment into a timestamped data object, caches
 * it and reports it to listeners. processPacket forwards only GCProgramNamePacket to the handler
 * method. That method replaces the cached value under the ML lock, hands the listener loop to
 * mCallbackHandler and registers the FEProgramName capability.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEProgramName;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCProgramNamePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEProgramNameHelper extends ControlPointHelper implements FEProgramName {

    /**
     * The helper is always bound to the program-name characteristic, so the constructor needs no
     * type argument.
     */
    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_PROGRAM_NAME;

    /**
     * An immutable snapshot that pairs the packet time with the program name.
     */
    private static class FEProgramNameData extends CapabilityData implements FEProgramName.Data {

        private final String feProgramName;

        public FEProgramNameData(long timeMS, String feProgramName) {
            super(timeMS);
            // A null name is stored as an empty string, so toString and readers never see null.
            this.feProgramName = (feProgramName != null) ? feProgramName : "";
        }

        @Override
        public String toString() {
            return "FEProgramNameData [" + feProgramName + "]";
        }
    }

    private static class MustLock {
        FEProgramName.Data dataFEProgramName;
    }

    private final FEProgramNameHelper.MustLock ML = new FEProgramNameHelper.MustLock();

    private static final Logger L = new Logger("FEProgramNameHelper");

    private final CopyOnWriteArraySet<FEProgramName.Listener> listeners = new CopyOnWriteArraySet<FEProgramName.Listener>();

    private void notifyFEProgramNameData(final FEProgramName.Data data) {
        L.v("notifyFEProgramNameData", data);
        // When no listener is registered, nothing is posted to the handler.
        if (listeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (FEProgramName.Listener listener : listeners) {
                    listener.onFEProgramNameData(data);
                }
            }
        });
    }

    private void process_GCProgramNamePacket(GCProgramNamePacket packet) {
        synchronized (ML) {
            // Each packet fully replaces the previous value, with no merging. The timestamp comes
            // from the packet, not from the time of arrival.
            ML.dataFEProgramName = new FEProgramNameHelper.FEProgramNameData(packet.getTimeMs(), packet.getFEProgramName());
            notifyFEProgramNameData(ML.dataFEProgramName);

            // The capability is registered only after the first name has been received, and this
            // call repeats for each packet.
            registerCapability(Capability.CapabilityType.FEProgramName);
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    // ---------------------------------------------------------------------------------------

    public FEProgramNameHelper(ControlPointHelper.Observer observer) {
        super(observer, CHAR_TYPE);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.Type.GCProgramNamePacket)) {
            // Received FEProgramName Data
            process_GCProgramNamePacket((GCProgramNamePacket) packet);
        }
    }
}
