/*
 * Tracks the fitness equipment's state and turns changes of its simplified state into start, stop
 * and pause events. On connection the helper reads the state characteristic, and the reply comes
 * back through processPacket. Each state packet is wrapped with its timestamp and any event,
 * cached in ML and passed to listeners through mCallbackHandler. The helper then registers the
 * FEState capability. The previous simplified state, kept in ML, decides whether an event is
 * raised.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEState;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCStatePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEStateHelper extends ControlPointHelper implements FEState {

    private static final Logger L = new Logger("FEStateHelper");

    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_STATE;

    /**
     * The simplified state starts as UNKNOWN, so the first STOPPED, ACTIVE or PAUSED packet after
     * construction always produces an event.
     */
    private static class MustLock {
        FEStateData data;
        FEStateCodeSimple feStateCodeSimple = FEStateCodeSimple.UNKNOWN;
    }

    private final MustLock ML = new MustLock();

    /**
     * Copy-on-write set, so the posted delivery loop sees a stable snapshot of listeners.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    // ---------------------------------------------------------------------------------------

    private static class FEStateData extends CapabilityData implements FEState.Data {

        private final FEStateEvent feStateEvent;

        private final FEStateCode feStateCode;

        /**
         * The event may be null, meaning no transition, while a null state code is replaced by
         * UNKNOWN.
         */
        public FEStateData(long timeMs, FEStateCode feStateCode, FEStateEvent feStateEvent) {
            super(timeMs);
            this.feStateEvent = feStateEvent;
            this.feStateCode = (feStateCode != null) ? feStateCode : FEStateCode.UNKNOWN;
        }

        @Override
        public String toString() {
            return "FEStateCodeData [" + feStateCode + " " + feStateEvent + "]";
        }
    }

    // ---------------------------------------------------------------------------------------

    private void notifyFEStateData(final FEState.Data data) {
        L.v("notifyFEStateData", data);
        if (listeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (FEState.Listener listener : listeners) {
                    listener.onFEStateData(data);
                }
            }
        });
    }

    private void process_GCStatePacket(GCStatePacket packet) {
        synchronized (ML) {
            long timeMs = packet.getTimeMs();
            FEStateCode feStateCode = packet.getFEState();

            // Stays null unless the simplified state changed to STOPPED, ACTIVE or PAUSED.
            FEStateEvent event = null;

            // An event is only raised when the simple state changes
            FEStateCodeSimple feStateCodeSimple = feStateCode.getFEStateCodeSimple();
            // For example, packets mapping to ACTIVE, ACTIVE, PAUSED, ACTIVE yield the events
            // START, none, PAUSE, START.
            if (ML.feStateCodeSimple != feStateCodeSimple) {
                switch (feStateCodeSimple) {
                    // Any other simplified state raises no event, but it is still recorded below,
                    // so a later return to a known state counts as a change.
                    default:
                        break;
                    case STOPPED:
                        event = FEStateEvent.STOP;
                        break;
                    case ACTIVE:
                        event = FEStateEvent.START;
                        break;
                    case PAUSED:
                        event = FEStateEvent.PAUSE;
                        break;
                }
                ML.feStateCodeSimple = feStateCodeSimple;
            }

            // Every packet is cached and reported, even when it raises no event, so listeners also
            // see detailed state changes within one simplified state.
            ML.data = new FEStateData(timeMs, feStateCode, event);
            notifyFEStateData(ML.data);

            // The capability is registered once the first state packet has been processed, and
            // this call repeats for each packet.
            registerCapability(Capability.CapabilityType.FEState);
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    // ---------------------------------------------------------------------------------------

    public FEStateHelper(ControlPointHelper.Observer observer) {
        super(observer, CHAR_TYPE);
    }

    @Override
    protected void onDeviceConnected() {
        // Requests the current state at connection, so listeners need not wait for the device to
        // report it on its own.
        sendReadFEState();
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.Type.GCStatePacket)) {
            // Received FEState
            process_GCStatePacket((GCStatePacket) packet);
        }
    }

    // ---------------------------------------------------------------------------------------

    public boolean sendReadFEState() {
        L.i("sendReadFEState");
        // The result only reflects whether the read command succeeded. The value itself is
        // delivered later through processPacket.
        return executeReadCommand(CHAR_TYPE).success();
    }

}
