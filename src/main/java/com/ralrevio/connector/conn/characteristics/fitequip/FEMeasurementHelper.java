/*
 * Assembles fitness-equipment measurement packets into complete records and delivers each finished
 * record to listeners. processPacket passes only measurement packets to the assembler. The
 * assembler keeps a partly merged packet in ML until a packet flagged as the end arrives. It then
 * hands the record to mCallbackHandler for listener delivery and registers the FEMeasurement
 * capability.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEMeasurementHelper extends CharacteristicHelper implements FEMeasurement {

    private static class MustLock {
        GCMeasurementPacket dataFitnessEquip;
    }

    private final MustLock ML = new MustLock();

    private static final Logger L = new Logger("FEMeasurementHelper");

    /**
     * Copy-on-write set, so the posted loop iterates over a snapshot even if listeners change
     * during delivery.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    private void notifyFEMeasurementData(final FEMeasurement.Data data) {
        L.v("notifyFEMeasurementData", data);
        // When no listener is registered, nothing is posted to the handler.
        if (listeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Listener listener : listeners) {
                    listener.onFEMeasurementData(data);
                }
            }
        });
    }

    // Measurements may arrive split over several packets; they are merged until the end packet arrives
    private void process_GCMeasurementPacket(GCMeasurementPacket dataFitnessEquip) {
        // For example, the sequence start, middle, end produces one notification carrying all
        // three merged. A packet flagged as both start and end is stored and reported at once. A
        // new start packet discards any unfinished merge.
        synchronized (ML) {
            if (dataFitnessEquip.isPacketStart()) {
                ML.dataFitnessEquip = dataFitnessEquip;
            } else {
                ML.dataFitnessEquip = new GCMeasurementPacket(ML.dataFitnessEquip, dataFitnessEquip);
            }

            if (dataFitnessEquip.isPacketEnd()) {
                notifyFEMeasurementData(ML.dataFitnessEquip);

                // The capability is registered only once a complete measurement has been
                // assembled, and this happens again for each completed record.
                registerCapability(Capability.CapabilityType.FEMeasurement);
            }
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    // ---------------------------------------------------------------------------------------

    public FEMeasurementHelper(Observer observer) {
        super(observer);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.Type.GCMeasurementPacket)) {
            process_GCMeasurementPacket((GCMeasurementPacket) packet);
        }
    }
}
