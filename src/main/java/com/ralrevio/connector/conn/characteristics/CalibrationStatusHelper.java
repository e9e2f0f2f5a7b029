/*
 * Exposes a trainer's calibration status as a capability. When the device connects it registers
 * the capability and sends a read-calibration-capabilities request. The matching response arrives
 * through processPacket: a successful one is stored under the ML lock and passed to listeners, and
 * a failed one passes null to listeners and leaves the stored data as it was.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class CalibrationStatusHelper extends ControlPointHelper implements CalibrationStatus {

    private static final Logger L = new Logger("CalibrationStatusHelper");
    
    /**
     * The "MustLock" gate we must acquire before changing data in the private "MustLock" class,
     * which should only contain data used by many threads.
     */
    private final MustLock ML = new MustLock();
    
    /**
     * The data that must be protected by "ML".
     */
    private class MustLock {
        CalibrationStatus.Data calibrationStatusData;
    }
    
    /**
     * A copy-on-write set lets notify loops run while listeners are added or cleared from other
     * threads, and a listener added twice is kept once.
     */
    CopyOnWriteArraySet<CalibrationStatus.Listener> mListeners = new CopyOnWriteArraySet<>();
    
    public CalibrationStatusHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    private void notifyReadCalibrationStatus(CalibrationStatus.Data data) {
        L.i("notifyReadCalibrationStatus", data);
        for (CalibrationStatus.Listener listener : mListeners) {
            listener.onCalibrationStatus(data);
        }
    }
    
    @Override
    protected void clearListeners() {
        L.i("clearListeners");
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // The capability is registered before the request is sent, and the base class's connect
        // handling runs first.
        super.onDeviceConnected();
        
        registerCapability(Capability.CapabilityType.CalibrationStatus);
        sendGetCalibrationStatus();
    }
    
    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
        case CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket:
            CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket rdpacket = (CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket) packet;
            if (rdpacket.success()) {
                // Listeners run on the thread that called processPacket, while ML is held, so a
                // listener that waits on another thread needing ML could block.
                synchronized (ML) {
                    ML.calibrationStatusData = rdpacket;
                    notifyReadCalibrationStatus(rdpacket);
                }
            } else {
                notifyReadCalibrationStatus(null);
            }
        default:
            break;
        }
    }

    public boolean sendGetCalibrationStatus() {
        L.i("sendGetCalibrationStatus");
        // Returns only whether the write command succeeded; the status data itself is handled in
        // processPacket.
        return executeWriteCommand(CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket.encodeRequest(),
                Packet.Type.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket).success();
    }

}
