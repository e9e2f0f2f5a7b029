/*
 * Drives one BLE peripheral through connect, MTU request, service discovery, connected operation,
 * disconnect and timed recovery, as a set of State objects that each react to Events. Every event
 * enters through handleEvent, which holds mustLock while the current state handles it, so GATT
 * callbacks, the one-second poll and public calls are serialised, and a transition made by
 * gotoState runs its STATE_ENTRY inside that same lock. The static CONNECT_QUEUE lets only the
 * device at its head start a GATT connection, across all instances. Reads, writes, notification
 * setup and RSSI reads become commands on BTLECmdQueue, and BTLEGattSMCallback completes them by
 * answering with ids built by createReadId and createWriteId.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.HardwareConnectorCfg;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.CmdQueue;
import com.ralrevio.connector.util.PowerPartialWakeLock;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_CONNECTION_LOST;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_CONNECT_GATT_FAILURE;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_CONNECT_GATT_TIMEOUT;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_DISABLED;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_DISCOVER_SERVICES_TIMEOUT;
import static com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError.BTLE_INTERUPTED;

/**
 * BLE connection/disconnection/recovery state machine.
 */
@SuppressWarnings("PointlessBooleanExpression")
public class BTLEGattSM {
    
    /**
     * Owner of the machine: it supplies the Context and discovery control and receives connection
     * state changes, errors, discovered characteristics, command results and the per-second
     * connected poll. onDeviceError, onCharacteristicsDiscovered and onConnectedPoll are called
     * while mustLock is held, while onDeviceConnectionStateChanged is called after it is released.
     */
    @SuppressWarnings("unused")
    public interface Parent {

        Context getContext();

        boolean isDiscovering();

        void onConnectedPoll(long stateTimeSec);

        void onDeviceConnectionStateChanged(SensorConnectionState connectionState);

        void onDeviceError(SensorConnectionError error);

        void onCharacteristicsDiscovered(Set<Type> typesDiscovered);

        void onCharacteristicChanged(Type type, byte[] data);

        void onCharacteristicWrite(Type type, boolean success);

        void onCharacteristicRead(Type type, boolean success, byte[] data);

        void onSetNotifResult(Type type, boolean success);

        void onReadRemoteRssi(int rssi);

        DiscoveryResult startDiscovery(DiscoveryListener discoveryListener);

        void stopDiscovery(DiscoveryListener discoveryListener);
    }

    @SuppressWarnings("unused")
    public interface Observer extends Parent {

    }

    /**
     * Sources: GATT_CONN, GATT_DISCONN, SERVICES and MTU_RSP come from BTLEGattSMCallback, POLL
     * from BTLEGattSMPollRunnable, DISCOVERY_RESULT from BTLEGattSMDiscoveryListener, CONNECT,
     * DISCONNECT and INTERRUPT from the public methods, READ_RSSI from queueReadRssi, and
     * STATE_ENTRY only from gotoState.
     */
    enum Event { GATT_CONN, GATT_DISCONN, POLL, CONNECT, DISCONNECT, INTERRUPT, READ_RSSI,
                STATE_ENTRY, SERVICES, MTU_RSP, DISCOVERY_RESULT }

    /**
     * Base of every state; a new instance is created on each transition, so the poll counter
     * restarts at zero for each state entered. The defaults (empty characteristics, no char, null
     * gatt) make queueRead, queueWrite and queueSetNotif return QUEUE_DISABLED in any state that
     * does not override them.
     */
    abstract class State {

        int polls = 0;

        Map<Type, BTLECharacteristic> copyChars() {
            return new HashMap<>();
        }

        BTLECharacteristic getChar(Type type) {
            return null;
        }
        
        BluetoothGatt getConnectedGatt() {
            return null;
        }

        abstract SensorConnectionState getSensorConnectionState();
        
        abstract void handleEvent(Event event, Object... args);
        
        abstract boolean hasWakeLock();

        final boolean isConnected() {
            return getSensorConnectionState().isConnected();
        }

        final boolean isDisconnected() {
            return getSensorConnectionState().isDisconnected();
        }

        /**
         * Returns 1 on the first poll after entry, 2 on the second and so on; with the poller
         * firing every second this is the number of seconds spent in the state, which the timeouts
         * below compare against.
         */
        long iterateStateTime() {
            polls++;
            return polls;
        }
    }

    /**
     * Initial state set by the constructor; it reports DISCONNECTED and only CONNECT moves it on,
     * to WAIT_CONNECT.
     */
    private class State_NULL extends State {

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    break;
                case CONNECT:
                    gotoState(new State_WAIT_CONNECT());
                    break;
                case DISCONNECT:
                case GATT_CONN:
                case GATT_DISCONN:
                case SERVICES:
                case MTU_RSP:
                case INTERRUPT:
                case READ_RSSI:
                    Logger.assert_("Unexpected event " + event + " in " + this);
                    break;
                case POLL:
                    iterateStateTime();
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }
        
        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        public String toString() {
            return "NULL";
        }
    }

    /**
     * Waits until this device may connect: optionally until a pre-connection scan has seen it, and
     * until it is at the head of the shared CONNECT_QUEUE.
     */
    private class State_WAIT_CONNECT extends State {

        int discoveryResults = 0;

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                // Removing before adding moves the device to the tail without leaving a duplicate,
                // so a device re-entering after recovery lines up behind the others already
                // waiting.
                case STATE_ENTRY: {
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                        CONNECT_QUEUE.add(mDevice);
                    }

                    boolean btlePreDiscoveryRequired = mCfg.isBtlePreDiscoveryRequired();
                    logger.i("handleEvent STATE_ENTRY btlePreDiscoveryRequired", btlePreDiscoveryRequired);
                    if (btlePreDiscoveryRequired) {
                        postStartDiscovery();
                    }
                    break;
                }
                // Counted only here; every other state ignores discovery results.
                case DISCOVERY_RESULT:
                    discoveryResults++;
                    break;

                case POLL:
                    // The counter advances before the Bluetooth check, so seconds spent with
                    // Bluetooth off still count towards the ten-second discovery wait.
                    final long pollCount = iterateStateTime();

                    if (BTLEChecker.isEnabled() == false) {
                        logger.e("handleEvent POLL Bluetooth not enabled");
                        break;
                    }

                    // Example: with pre-discovery on and no result yet, polls 1 to 9 return early;
                    // at poll 10 both waits give up and the queue check is reached even if the
                    // scan never saw the device or is still running.
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        if (discoveryResults == 0 && pollCount < 10) {
                            logger.d("handleEvent waiting discovery result");
                            break;
                        }

                        if (mParent.isDiscovering() && pollCount < 10) {
                            logger.d("handleEvent waiting discovery to stop");
                            break;
                        }
                    }

                    // Only the head of the queue proceeds; a device behind another waits for it to
                    // connect or to give up its place (CONNECTING releases it after 10 seconds).
                    // An empty queue is logged but does not block the move to CONNECTING.
                    synchronized (CONNECT_QUEUE) {
                        final BluetoothDevice first = CONNECT_QUEUE.getFirst();

                        if (first == null) {
                            logger.e("handleEvent POLL unexpected empty connect queue");
                        } else if (first.equals(mDevice)) {
                            // Good to go...
                        } else {
                            logger.w("handleEvent POLL cannot connect yet, waiting for", first.getName(), "to connect");
                            break;
                        }
                    }

                    gotoState(new State_CONNECTING());
                    break;
                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case GATT_DISCONN:
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                // Stops the scan started on entry before dropping to DISCONNECTED; there is no
                // gatt yet, so nothing needs closing.
                case DISCONNECT:
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent DISCONNECT stopDiscovery");
                        postStopDiscovery();
                    }
                    gotoState(new State_DISCONNECTED(null));
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }
        
        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_CONNECT";
        }
    }

    /**
     * Opens the GATT connection on entry and waits for the callback to report it connected, with
     * Bluetooth-off and 60-second timeout exits to RECOVERING.
     */
    private class State_CONNECTING extends State {

        final AtomicReference<BluetoothGatt> gattRef = new AtomicReference<>();

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY: {
                    final BluetoothGatt gatt;
                    synchronized (gattRef) {
                        gatt = connectGatt(mParent.getContext(), mDevice, mBTLEGattCallback);
                        gattRef.set(gatt);
                    }
                    // connectGatt returns null both when the platform gives no gatt and when it
                    // throws, and either way the machine recovers and later retries from
                    // WAIT_CONNECT.
                    if (gatt == null) {
                        gotoState(new State_RECOVERING(null, BTLE_CONNECT_GATT_FAILURE));
                    }
                    break;
                }
                // The MTU request is made only when a large packet size is configured (see the
                // constructor); otherwise discovery starts straight away.
                case GATT_CONN: {
                    final BluetoothGatt gatt; synchronized (gattRef) {
                        gatt = gattRef.get();
                    }
                    if (gatt == null) {
                        logger.e("handleEvent", event, "unexpected gatt null");
                        gotoState(new State_RECOVERING(null, BTLE_DISCOVER_SERVICES_FAILURE));
                        break;
                    }
                    if (mRequestMtu.get()) {
                        logger.i("handleEvent", event, "requesting mtu");
                        gotoState(new State_REQUEST_MTU(gatt));
                    } else {
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    }
                    break;
                }
                case CONNECT:
                case SERVICES:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                // Passes the gatt to RECOVERING so it is disconnected and closed there.
                case GATT_DISCONN: {
                    final BluetoothGatt gatt; synchronized (gattRef) {
                        gatt = gattRef.get();
                    }
                    gotoState(new State_RECOVERING(gatt, BTLE_CONNECT_GATT_FAILURE));
                    break;
                }
                // Bluetooth being off is checked before the counter is advanced, so it ends the
                // attempt on the first poll that sees it.
                case POLL: {
                    if (BTLEChecker.isEnabled() == false) {
                        logger.e("Bluetooth is off");
                        gotoState(new State_RECOVERING(null, BTLE_DISABLED));
                        break;
                    }
                    final long count = iterateStateTime();
                    // Example: at poll 10 the device leaves CONNECT_QUEUE so the next waiting
                    // device can start while this one keeps trying; at poll 60 the attempt is
                    // abandoned; polls 5, 15, 20 and so on just log.
                    if (count == 10) { // After 10sec release the connect lock
                        synchronized (CONNECT_QUEUE) {
                            logger.w("Releasing connect lock");
                            CONNECT_QUEUE.removeAll(mDevice);
                        }
                    } else if (count >= 60) { // Has been connecting for 60sec - something is wrong
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gattRef.get(), BTLE_CONNECT_GATT_TIMEOUT));
                    } else if (count % 5 == 0) {
                        logger.d("Still connecting...");
                    }
                    break;
                }
                case DISCONNECT:
                    // gattRef may still be null here, in which case DISCONNECTING skips the
                    // disconnect call.
                    gotoState(new State_DISCONNECTING(gattRef.get()));
                    break;
                case INTERRUPT:
                    gotoState(new State_RECOVERING(gattRef.get(), BTLE_INTERUPTED));
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }
        
        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "CONNECTING";
        }
    }

    /**
     * Asks the peripheral for an MTU of 512 and moves to service discovery when the answer
     * arrives, when the request cannot be sent, or after 30 seconds; none of these counts as a
     * failure.
     */
    private class State_REQUEST_MTU extends State {

        final BluetoothGatt gatt;

        State_REQUEST_MTU(BluetoothGatt gatt) {
            this.gatt = gatt;
        }
        
        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    boolean requestMtuResult = gatt.requestMtu(512);
                    if (requestMtuResult) {
                        logger.i(">> GATT requestMtu(512) OK");
                    } else {
                        logger.e(">> GATT requestMtu(512) FAIL");
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    }
                    break;
                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                // MTU_RSP is raised for failed as well as successful MTU exchanges, so discovery
                // follows either way; the resulting packet size is read later through
                // getMaxPacketSize.
                case MTU_RSP:
                    gotoState(new State_DISCOVERING_SERVICES(gatt));
                    break;
                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, BTLE_CONNECTION_LOST));
                    break;
                case POLL: {
                    final long count = iterateStateTime();
                    if (count >= 30) { // Has been requesting mtu for 30sec - give up and discover
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    } else if (count % 5 == 0) {
                        logger.d("Still requesting mtu...");
                    }
                    break;
                }
                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;
                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, BTLE_INTERUPTED));
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "REQUEST_MTU";
        }
    }
    
    /**
     * Collects the characteristics, first from whatever services the gatt already holds and
     * otherwise by running discoverServices, then hands the filled map to CONNECTED.
     */
    private class State_DISCOVERING_SERVICES extends State {

        /**
         * Guarded by its own monitor because queue methods may read it through copyChars and
         * getChar while discovery fills it.
         */
        final Map<Type, BTLECharacteristic> chars = new EnumMap<>(Type.class);
        
        final BluetoothGatt gatt;

        State_DISCOVERING_SERVICES(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        Map<Type, BTLECharacteristic> copyChars() {
            Map<Type, BTLECharacteristic> map;
            synchronized (chars) {
                if (chars.isEmpty()) {
                    map = new EnumMap<>(Type.class);
                } else {
                    map = new EnumMap<>(chars);
                }
            }
            return map;
        }

        @Override
        BTLECharacteristic getChar(Type type) {
            synchronized (chars) {
                return chars.get(type);
            }
        }

        /**
         * Returns null while no characteristics are known, so commands are refused with
         * QUEUE_DISABLED until the map is filled.
         */
        @Override
        BluetoothGatt getConnectedGatt() {
            synchronized (chars) {
                if (chars.isEmpty()) {
                    return null;
                } else {
                    return gatt;
                }
            }
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    synchronized (chars) {
                        // populateChars clears the map first, so a gatt with no cached services
                        // leaves it empty and the code below falls through to a real discovery.
                        populateChars(gatt, chars, logger);
                    }

                    // Skip service discovery if the characteristics are already known
                    if (chars.size() > 0) {
                        logger.d(">> Parent onCharacteristicsDiscovered (pre discovery characteristics found)");
                        Set<Type> discovered = EnumSet.copyOf(chars.keySet());
                        mParent.onCharacteristicsDiscovered(discovered);
                        gotoState(new State_CONNECTED(gatt, chars));
                        break;
                    }
                    
                    // Try to discover - requires a SERVICES event to proceed or times out
                    final boolean discoverServices = gatt.discoverServices();
                    if (discoverServices) {
                        logger.i(">> GATT discoverServices() OK");
                    } else {
                        logger.e(">> GATT discoverServices() FAIL");
                        State_RECOVERING state_recovering = new State_RECOVERING(gatt, BTLE_DISCOVER_SERVICES_FAILURE);
                        gotoState(state_recovering);
                    }
                    break;
                case MTU_RSP:
                case READ_RSSI:
                case CONNECT:
                case GATT_CONN:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                
                case SERVICES:
                    // args[0] is the Boolean success flag passed by
                    // BTLEGattSMCallback.onServDiscovered; a failed discovery recovers and retries
                    // rather than continuing.
                    if ((boolean) args[0]) {
                        synchronized (chars) {
                            populateChars(gatt, chars, logger);
                        }
                        if (chars.size() > 0) {
                            Set<Type> discovered = EnumSet.copyOf(chars.keySet());
                            logger.d(">> Parent onCharacteristicsDiscovered");
                            mParent.onCharacteristicsDiscovered(discovered);
                        }
                        // A successful discovery that yields no supported characteristic still
                        // reaches CONNECTED, but onCharacteristicsDiscovered is not called for it.
                        gotoState(new State_CONNECTED(gatt, chars));
                    } else {
                        gotoState(new State_RECOVERING(gatt, BTLE_DISCOVER_SERVICES_FAILURE));
                    }
                    break;
                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, BTLE_CONNECTION_LOST));
                    break;
                case POLL: {
                    final long count = iterateStateTime();
                    // Example: no SERVICES event by poll 20 ends in RECOVERING with
                    // BTLE_DISCOVER_SERVICES_TIMEOUT.
                    if (count >= 20) { // Has been discovering for 20sec - something is wrong
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gatt, BTLE_DISCOVER_SERVICES_TIMEOUT));
                    } else if (count % 5 == 0) {
                        logger.d("Still discovering...");
                    }
                    break;
                }
                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;
                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, BTLE_INTERUPTED));
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }
        
        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "DISCOVERING";
        }
    }

    /**
     * Operational state: holds the gatt and the discovered characteristics, forwards the
     * per-second poll to the parent and runs RSSI reads through the command queue.
     */
    private class State_CONNECTED extends State {

        final Map<Type, BTLECharacteristic> chars;
        
        final BluetoothGatt gatt;

        State_CONNECTED(BluetoothGatt gatt, Map<Type, BTLECharacteristic> chars) {
            this.gatt = gatt;
            // The map passed in is the one DISCOVERING_SERVICES filled; it is wrapped read-only
            // and that state no longer touches it after the transition, so reads here need no
            // lock.
            this.chars = Collections.unmodifiableMap(chars);
        }

        @Override
        Map<Type, BTLECharacteristic> copyChars() {
            Map<Type, BTLECharacteristic> map;
            if (chars.isEmpty()) {
                map = new EnumMap<>(Type.class);
            } else {
                map = new EnumMap<>(chars);
            }
            return map;
        }

        @Override
        BTLECharacteristic getChar(Type type) {
            return chars.get(type);
        }

        /**
         * Unlike DISCOVERING_SERVICES, the gatt is returned even when no characteristic was found,
         * so commands get CHAR_NOT_FOUND rather than QUEUE_DISABLED.
         */
        @Override
        BluetoothGatt getConnectedGatt() {
            return gatt;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTED;
        }

        long pollCount = 0;
        
        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    // Once connected the device gives up its place in CONNECT_QUEUE, letting the
                    // next device start connecting.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }

                    boolean btlePreDiscoveryRequired = mCfg.isBtlePreDiscoveryRequired();
                    if (btlePreDiscoveryRequired) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }

                    break;
                case POLL:
                    // connectedTimeSec and pollCount both count polls in this state; pollCount
                    // only paces the log line, one per 60 polls.
                    final long connectedTimeSec = iterateStateTime();
                    mParent.onConnectedPoll(connectedTimeSec);
                    if ((++pollCount) % 60 == 0) {
                        logger.d("handleEvent connected for", pollCount, "sec");
                    }
                    break;
                case CONNECT:
                case GATT_CONN:
                case MTU_RSP:
                case SERVICES:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case GATT_DISCONN:
                    // Connection lost while connected
                    gotoState(new State_RECOVERING(gatt, BTLE_CONNECTION_LOST));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, BTLE_INTERUPTED));
                    break;

                case DISCOVERY_RESULT:
                    break;
                    
                case READ_RSSI: {
                    // The id "RSSI" matches the one BTLEGattSMCallback.onRssiRead answers with,
                    // which is how the queue pairs the reading with this command; the response
                    // object is the Integer that callback boxes.
                    CmdQueue.Cmd rssiCmd = new CmdQueue.Cmd(mDevice, "RSSI", null, null, 20000, 1) {
                        
                        @Override
                        public CmdQueue.CmdSendResult sendReq() {
                            final boolean readRemoteRssi = gatt.readRemoteRssi();
                            logger.ve(readRemoteRssi, ">> GATT readRemoteRssi", ToString.ok(readRemoteRssi));
                            return readRemoteRssi ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL;
                        }
                        
                        @Override
                        protected void onCmdRspOk(Object rspObj) {
                            final Integer rssi = (Integer) rspObj;
                            logger.v("<< GATT readRemoteRssi OK", rssi);
                            mParent.onReadRemoteRssi(rssi);
                        }
                        
                        @Override
                        protected void onCmdFail() {
                            logger.e("<< GATT readRemoteRssi FAILED");
                        }
                    };
                    
                    BTLECmdQueue.addP1(rssiCmd);
                    break;
                }
                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "CONNECTED";
        }
    }

    /**
     * Asks the link to drop and waits up to 10 seconds for GATT_DISCONN before forcing
     * DISCONNECTED; it holds no wake lock.
     */
    private class State_DISCONNECTING extends State {

        final BluetoothGatt gatt;

        State_DISCONNECTING(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    // The gatt can be null when DISCONNECT arrives in CONNECTING before
                    // connectGatt produced one.
                    if (gatt != null) {
                        gattDisconnect(gatt);
                    }
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }
                    break;

                case POLL:
                    // Either path passes the gatt on so DISCONNECTED closes it, whether or not the
                    // link reported the disconnect.
                    final long count = iterateStateTime();
                    if (count >= 10) { // Disconnecting for 10sec - something is wrong
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCONNECTED(gatt));
                    } else if (count % 5 == 0) {
                        logger.d("Still disconnecting...");
                    }
                    break;
                case GATT_DISCONN:
                    gotoState(new State_DISCONNECTED(gatt));
                    break;
                case CONNECT:
                case GATT_CONN:
                case MTU_RSP:
                case SERVICES:
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                // A repeated disconnect request is ignored while one is in progress.
                case DISCONNECT:
                    // Ignore
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        public String toString() {
            return "DISCONNECTING";
        }
    }

    /**
     * Terminal state reached after a user disconnect; it releases the gatt and the callback, and
     * only DISCONNECT is accepted quietly afterwards.
     */
    private class State_DISCONNECTED extends State {

        BluetoothGatt deadGatt;

        State_DISCONNECTED(BluetoothGatt deadGatt) {
            this.deadGatt = deadGatt;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY: {
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    // The field is cleared after close so the closed gatt is not held by this
                    // state.
                    if (deadGatt != null) {
                        gattClose(deadGatt);
                        deadGatt = null;
                    }
                    System.gc();
                    // Stops the GATT callback for this machine; a later connect goes through
                    // WAIT_CONNECT and connectGatt again with the same callback object.
                    mBTLEGattCallback.stop();
                    break;
                }
                case DISCONNECT:
                    break;
                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                // POLL should not arrive because gotoState stops the poller on entering a
                // disconnected state; BTLEGattSMPollRunnable also stops it if one slips through.
                case POLL:
                case GATT_DISCONN:
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;
                case DISCOVERY_RESULT:
                    break;
                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        public String toString() {
            return "DISCONNECTED";
        }
    }

    /**
     * Waits a few seconds after a failure with the old gatt released, then starts over in
     * WAIT_CONNECT; the parent keeps seeing CONNECTING for the whole cycle, which repeats until
     * DISCONNECT.
     */
    private class State_RECOVERING extends State {

        final BluetoothGatt deadGatt;

        final int recoveryTimeSec;

        /**
         * Takes the pending recovery delay and resets it to 6 for the next failure. Example:
         * interrupt sets 2, the INTERRUPT moves CONNECTED here, this recovery waits 2 seconds, a
         * later connection loss waits 6. In states that do not recover on INTERRUPT the 2 stays
         * pending until the next recovery. onDeviceError is reported here, before the transition
         * and under mustLock.
         */
        State_RECOVERING(BluetoothGatt deadGatt, SensorConnectionError e) {
            this.deadGatt = deadGatt;
            synchronized (mustLock) {
                recoveryTimeSec = mustLock.recoveryTimeSec;
                mustLock.recoveryTimeSec = 6;
            }
            mParent.onDeviceError(e);
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    // Disconnect and close are both done here, so nothing is left for a later
                    // GATT_DISCONN, which this state ignores.
                    if (deadGatt != null) {
                        gattDisconnect(deadGatt);
                        gattClose(deadGatt);
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case POLL:
                    // Example: with recoveryTimeSec 6, polls 1 to 5 wait and poll 6 moves to
                    // WAIT_CONNECT, which queues the device again.
                    final int seconds = (int) iterateStateTime();
                    if (seconds >= recoveryTimeSec) {
                        logger.i("RECOVERY COMPLETE");
                        gotoState(new State_WAIT_CONNECT());
                    }
                    break;
                // An interrupt while already recovering neither restarts the wait nor raises
                // another error.
                case INTERRUPT:
                    break;
                case DISCONNECT:
                    // Given up recovering
                    gotoState(new State_DISCONNECTED(null));
                    break;

                case DISCOVERY_RESULT:
                case GATT_DISCONN:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "RECOVERING";
        }
    }

    /** Receives the state and characteristic callbacks */
    Parent mParent;

    /** BTLEGattCallback must reference the BTLEGattSM that is listening for updates from BTLE */
    private BTLEGattCallback mBTLEGattCallback;

    /**
     * Its prefix starts as the connection name and is replaced by the current state name on every
     * transition.
     */
    Logger logger;

    /** Poll every 1 sec */
    RunPoller mPoller;

    /**
     * Shared by postStartDiscovery and postStopDiscovery so the parent can stop the same listener
     * it started.
     */
    private DiscoveryListener mDiscoveryListener;

    BluetoothDevice mDevice;

    BTLEGattCfg mCfg;

    /**
     * Fixed at construction from the configuration; read by CONNECTING to decide whether to pass
     * through REQUEST_MTU.
     */
    private AtomicBoolean mRequestMtu;

    /**
     * Static, so it orders connection attempts across every BTLEGattSM instance; the head device
     * may open its GATT connection and the others wait in WAIT_CONNECT. All access is under its
     * own monitor.
     */
    private static final Array<BluetoothDevice> CONNECT_QUEUE = new Array<>();

    private BTLEToggler mBtleToggler;

    private Handler mHandler;

    /**
     * Acquired or released on each transition according to hasWakeLock of the new state.
     */
    private final PowerPartialWakeLock mWakeLock = new PowerPartialWakeLock("BTLEGattSM");

    /**
     * Everything guarded by this object's monitor: the current state, the recovery delay consumed
     * by the next RECOVERING, and the one-shot flag consumed by gattDisconnect.
     */
    class MustLock {
        State state;
        int recoveryTimeSec = 6;
        boolean charChangeImminent;
    }
    
    MustLock mustLock = new MustLock();

    /**
     * The machine starts in NULL (disconnected) and waits for CONNECT. Large MTUs are requested
     * when the configuration gives a large packet size.
     */
    BTLEGattSM(Parent parent, BTLEConnectionParams connectionParams) {
        mParent = parent;
        mDevice = connectionParams.getBluetoothDevice();
        logger = new Logger("BTLEGattSM");
        logger.setPrefix(connectionParams.getName());
        mCfg = new HardwareConnectorCfg(parent.getContext());
        // Any non-zero large packet size turns on the MTU request.
        mRequestMtu = new AtomicBoolean(mCfg.getBtleLargeMtuPacketSize() != 0);

        // The callback, discovery listener and poll runnable are separate classes that reach back
        // into this machine through their sm field, which is set here before any of them is used.
        final BTLEGattSMCallback callback = new BTLEGattSMCallback();
        callback.sm = this;
        mBTLEGattCallback = callback;

        final BTLEGattSMDiscoveryListener discoveryListener = new BTLEGattSMDiscoveryListener();
        discoveryListener.sm = this;
        mDiscoveryListener = discoveryListener;

        final BTLEGattSMPollRunnable pollRunnable = new BTLEGattSMPollRunnable();
        pollRunnable.sm = this;
        // The poller ticks every 1000 ms; gotoState restarts it on entering a non-disconnected
        // state and stops it otherwise.
        mPoller = RunPoller.main(1000, "BTLEGattSM", pollRunnable);

        mHandler = Handler.main("BTLEGattSM");
        mBtleToggler = new BTLEToggler(parent.getContext(), 1000, "BTLEGattSM");
        mustLock.state = new State_NULL();
    }

    /**
     * The flag is read and cleared by the next gattDisconnect, where it may trigger a GATT cache
     * refresh and a Bluetooth off/on toggle.
     */
    public void setCharChangeImminent(String reason) {
        logger.i("setCharChangeImminent", reason);
        synchronized (mustLock) {
            mustLock.charChangeImminent = true;
        }
    }

    /**
     * Shortens the next recovery wait to 2 seconds, then raises INTERRUPT; setting the delay and
     * handling the event happen under one hold of mustLock, so no other event can use or reset the
     * delay in between.
     */
    public void interrupt(String reason) {
        logger.i("interrupt ", reason);
        synchronized (mustLock) {
            mustLock.recoveryTimeSec = 2;
            handleEvent(Event.INTERRUPT);
        }
    }

    public void connect() {
        logger.i("connect");
        handleEvent(Event.CONNECT);
    }

    public void disconnect() {
        logger.i("disconnect");
        handleEvent(Event.DISCONNECT);
    }

    @Override
    protected void finalize() throws Throwable {
        logger.i("alloc-finalize");
        super.finalize();
    }

    public HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
        synchronized (mustLock) {
            return mustLock.state.getSensorConnectionState();
        }
    }

    /**
     * The returned set is backed by a fresh copy, so it does not follow later state changes.
     */
    public Set<BTLECharacteristic.Type> getAll() {
        synchronized (mustLock) {
            return mustLock.state.copyChars().keySet();
        }
    }

    public boolean isConnected() {
        synchronized (mustLock) {
            return mustLock.state.isConnected();
        }
    }

    /**
     * Starts from a copy of the current characteristics, keeps those that support read, then drops
     * a fixed list of types even when they are readable; the remaining key set is returned.
     */
    public Set<Type> getReadableCharTypes() {
        synchronized (mustLock) {
            Map<Type, BTLECharacteristic> map = mustLock.state.copyChars();
            
            for (Iterator<Map.Entry<Type,BTLECharacteristic>> it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Type, BTLECharacteristic> entry = it.next();
                BTLECharacteristic btleChar = entry.getValue();
    
                if (! btleChar.supportsRead()) {
                    it.remove();
                }
            }
    
            map.remove(Type.BOLT_CFG);
            map.remove(Type.BOLT_FILE);
            map.remove(Type.BOLT_FIT);
            map.remove(Type.BOLT_NOTIF);
            map.remove(Type.BOLT_SENSOR);
            map.remove(Type.BOLT_SHARE);
            map.remove(Type.BOLT_WIFI);
            map.remove(Type.BOLT_WORKOUT);
    
            map.remove(Type.HEARTRATE_BODY_SENSOR_LOCATION);
            map.remove(Type.CYC_SPEED_CADENCE_FEATURE);
            map.remove(Type.RUN_SPEED_CADENCE_FEATURE);
    
            map.remove(Type.GENERAL_PERIPHERAL_PREF_CONN_PARAMS);
            map.remove(Type.GENERAL_APPEARANCE);
            
            return map.keySet();
        }
    }
    
    /**
     * Checks the state and finds the characteristic under mustLock, then queues a read whose
     * response is matched by createReadId of the characteristic UUID, the same id
     * BTLEGattSMCallback.onCharRead builds.
     */
    public BTLEQueueResult queueRead(final Type charType) {
        final String log = charType.name();
        final BTLECharacteristic btleChar;
        synchronized (mustLock) {
            // No connected gatt (not yet discovered, or not connected) gives QUEUE_DISABLED; a
            // known gatt without this type gives CHAR_NOT_FOUND.
            if (null == mustLock.state.getConnectedGatt()) {
                logger.i("queueRead no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            btleChar = mustLock.state.getChar(charType);
            if (btleChar == null) {
                logger.e("queueRead no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }
        
        final String readId = createReadId(btleChar.getUuid());

        CmdQueue.Cmd readCmd = new CmdQueue.Cmd(mDevice, readId, readId, null, 20000, 1) {
            
            @Override
            public CmdQueue.CmdSendResult sendReq() {
                // The gatt is fetched again when the queue actually sends, since the state may
                // have changed since queueing; without one the command ends with SEND_FAIL_DONE.
                final BluetoothGatt gatt;
                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }
                if (gatt == null) {
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
                final boolean readCharacteristic = gatt.readCharacteristic(btleChar.getRawCharacteristic());
                if (readCharacteristic) {
                    logger.v(">> GATT readCharacteristic OK", log);
                    return CmdQueue.CmdSendResult.SENT_OK;
                } else {
                    logger.e(">> GATT readCharacteristic FAILED", log);
                    return CmdQueue.CmdSendResult.SEND_FAIL;
                }
            }
            
            @Override
            protected void onCmdRspOk(Object rspObj) {
                final byte[] data = (byte[]) rspObj;
                logger.v("<< GATT readCharacteristic OK", log);
                mParent.onCharacteristicRead(charType, true, data);
            }
            
            @Override
            protected void onCmdFail() {
                logger.e("<< GATT readCharacteristic FAILED", log);
                mParent.onCharacteristicRead(charType, false, null);
            }
            
            @Override
            public String toString() {
                return log;
            }
        };
    
        // Reads go in with addP2, whereas notification setup and RSSI reads use addP1.
        BTLECmdQueue.addP2(readCmd);

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * Enables notifications or indications, or disables them, by turning on local delivery for the
     * characteristic and writing its Client Characteristic Configuration descriptor; without that
     * descriptor the call returns CHAR_NOT_FOUND.
     */
    public BTLEQueueResult queueSetNotif(final Type charType, final BTLECommandSetNotifType notifType) {
        final String log = notifType + "-" + charType;
        
        final BTLECharacteristic ch;
        final BTLEDescriptor desc;
        synchronized (mustLock) {
            if (null == mustLock.state.getConnectedGatt()) {
                logger.e("queueSetNotif no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            ch = mustLock.state.getChar(charType);
            if (ch == null) {
                logger.e("queueSetNotif no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
            desc = ch.getDescriptor(BTLEDescriptor.Type.CLIENT_CHARACTERISTIC_CONFIGURATION);
            if (desc == null) {
                logger.w("queueSetNotif CCCD not found", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        // The id includes both the characteristic and descriptor UUIDs, matching what
        // BTLEGattSMCallback.onDescripWrite builds, so descriptor responses do not complete
        // characteristic writes.
        final String writeId = createWriteId(ch.getUuid(), desc.getUuid());

        CmdQueue.Cmd setNotifCmd = new CmdQueue.Cmd(mDevice, writeId, null, null, 20000, 1) {
            
            @Override
            public CmdQueue.CmdSendResult sendReq() {
                final BluetoothGatt gatt;
                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }
                if (gatt == null) {
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
                final BluetoothGattDescriptor rawDescriptor = desc.getRawDescriptor();
                
                byte[] value = null;
                
                switch (notifType) {
                    case NOTIF:
                        value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        break;
                    case INDIC:
                        value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                        break;
                    case DISABLE:
                        value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        break;
                    default:
                        break;
                }
                // Local notification delivery is set before the descriptor write; if either step
                // fails the command reports SEND_FAIL.
                boolean setCharacteristicNotification = gatt.setCharacteristicNotification(ch.getRawCharacteristic(), notifType.isEnabled());
                if (! setCharacteristicNotification) {
                    logger.e(">> GATT setCharacteristicNotification FAILED", log);
                    return CmdQueue.CmdSendResult.SEND_FAIL;
                }
                boolean setValue = rawDescriptor.setValue(value);
                if (! setValue) {
                    logger.e(">> GATT descriptor.setValue() FAILED");
                    return CmdQueue.CmdSendResult.SEND_FAIL;
                }
                
                // The parent characteristic's write type is switched to WRITE_TYPE_DEFAULT only
                // around writeDescriptor and put back afterwards, so later characteristic writes
                // keep their own type.
                final BluetoothGattCharacteristic parentCharacteristic = rawDescriptor.getCharacteristic();
                final int writeTypePrev = parentCharacteristic.getWriteType();
                parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                @SuppressWarnings("deprecation")
                boolean writeDescriptor = gatt.writeDescriptor(rawDescriptor);
                
                parentCharacteristic.setWriteType(writeTypePrev);
                
                if (writeDescriptor) {
                    logger.v(">> GATT writeDescriptor OK", log);
                    return CmdQueue.CmdSendResult.SENT_OK;
                } else {
                    logger.e(">> GATT writeDescriptor FAILED", log);
                    return CmdQueue.CmdSendResult.SEND_FAIL;
                }
            }
            
            @Override
            protected void onCmdRspOk(Object rspObj) {
                logger.v("<< GATT writeDescriptor OK");
                mParent.onSetNotifResult(charType, true);
            }
            
            @Override
            protected void onCmdFail() {
                logger.e("<< GATT writeDescriptor FAILED");
                mParent.onSetNotifResult(charType, false);
            }
            
            @Override
            public String toString() {
                return log;
            }
        };

        BTLECmdQueue.addP1(setNotifCmd);
        
        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * Queues a characteristic write tagged with the packet type, choosing acknowledged or
     * unacknowledged write from the characteristic's properties at send time.
     */
    public BTLEQueueResult queueWrite(final Type charType, final byte[] data, final Packet.Type packetType, final int sequence) {
        final String log = charType + "-" + packetType + "-" + sequence;
        
        final BTLECharacteristic ch;
        synchronized (mustLock) {
            if (null == mustLock.state.getConnectedGatt()) {
                logger.e("queueWrite no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            ch = mustLock.state.getChar(charType);
            if (ch == null) {
                logger.e("queueWrite no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        // The id depends only on the characteristic UUID, so the first matching write response
        // from BTLEGattSMCallback.onCharWrite completes it.
        final String writeId = createWriteId(ch.getUuid());

        // Example: a packet type with ordinal 3 and sequence 42 gives tag 30042; tags stay
        // distinct per type only while sequence is within 0 to 9999.
        final int cmdTag = (packetType.ordinal()*10000)+sequence;
        
        CmdQueue.Cmd writeCmd = new CmdQueue.Cmd(mDevice, writeId, cmdTag, packetType, 20000, 1) {

            @SuppressWarnings("deprecation")
            @Override
            public CmdQueue.CmdSendResult sendReq() {
                final BluetoothGatt gatt;
                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }
                if (gatt == null) {
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
                final BluetoothGattCharacteristic rawCharacteristic = ch.getRawCharacteristic();
                final int properties = rawCharacteristic.getProperties();
                final String info;
                // When both properties are present the acknowledged write wins; when neither is,
                // the write goes out with whatever write type the characteristic already has.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    info = "ack";
                    rawCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    info = "noack";
                    rawCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                } else {
                    logger.e("sendWrite unknown write type", properties, BTLEStrings.gattCharacteristicProperties(properties), log);
                    info = "err";
                }
                
                boolean setValue = rawCharacteristic.setValue(data);
                if (setValue) {
                    boolean _writeCharacteristic = writeCharacteristic(gatt, rawCharacteristic);
                    if (_writeCharacteristic) {
                        logger.v(">> GATT writeCharacteristic OK", info, log, Arrays.toString(data));
                        return CmdQueue.CmdSendResult.SENT_OK;
                    } else {
                        logger.e(">> GATT writeCharacteristic FAILED", info, log);
                        return CmdQueue.CmdSendResult.SEND_FAIL;
                    }
                } else {
                    logger.e("sendWrite characteristic.setValue() FAILED", info, log);
                    return CmdQueue.CmdSendResult.SEND_FAIL;
                }
            }

            @Override
            protected void onCmdRspOk(Object rspObj) {
                logger.v("<< GATT writeCharacteristic OK", log);
                mParent.onCharacteristicWrite(charType, true);
            }

            @Override
            protected void onCmdFail() {
                logger.e("<< GATT writeCharacteristic FAIL", log);
                mParent.onCharacteristicWrite(charType, false);
            }

            @Override
            public String toString() {
                return log;
            }
        };
        
        // File data and stop-transfer packets are queued with sequenced false, every other packet
        // type with true.
        boolean sequenced;
        switch (packetType) {
            case BFileDataPacket:
            case BFileStopTransfer:
                sequenced = false;
                break;
            default:
                sequenced = true;
                break;
        }
        BTLECmdQueue.add(sequenced, writeCmd);

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * Only a connected machine raises READ_RSSI; the reading arrives later through
     * Parent.onReadRemoteRssi.
     */
    boolean queueReadRssi() {
        if (isConnected()) {
            handleEvent(Event.READ_RSSI);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the queued commands of this device that are tagged with the given packet type.
     */
    public int clearCmdsWithPacketType(Packet.Type packetType) {
        logger.i("clearCmdsWithPacketType", packetType);
        return BTLECmdQueue.clearTag(mDevice, packetType);
    }

    /**
     * Looks up the same packet type that queueWrite attached to its commands for this device.
     */
    public boolean isPacketTypeQueued(Packet.Type packetType) {
        return BTLECmdQueue.containsTag(mDevice, packetType);
    }

    /** Returns 20 when no large MTU packet size is configured */
    public int getMaxPacketSize() {
        final int configuredPacketLen = mCfg.getBtleLargeMtuPacketSize();
        if (configuredPacketLen == 0) return 20;

        // Example: configured 244 with a reported maximum of 185 gives 185; the smaller of the two
        // wins.
        return Math.min(mBTLEGattCallback.getMaxPacketSize(), configuredPacketLen);
    }

    /**
     * The id builders are shared with BTLEGattSMCallback so that queued commands and GATT
     * responses produce equal strings for the same UUIDs.
     */
    static String createWriteId(UUID charUuid) {
        return "WRITE-" + charUuid;
    }

    static String createWriteId(UUID charUuid, UUID descUuid) {
        return "WRITE-" + charUuid + "-" + descUuid;
    }

    static String createReadId(UUID charUuid) {
        return "READ-" + charUuid;
    }

    /**
     * Single entry for all events. The state before and after is compared by
     * SensorConnectionState, not by State object, so the parent hears only real changes: CONNECTED
     * to RECOVERING reports CONNECTING, while WAIT_CONNECT to CONNECTING reports nothing because
     * both are CONNECTING.
     */
    final void handleEvent(Event event, Object... args) {
        final SensorConnectionState changedState;
        synchronized (mustLock) {
            final SensorConnectionState prevState = mustLock.state.getSensorConnectionState();
            
            mustLock.state.handleEvent(event, args);

            final SensorConnectionState currentState = mustLock.state.getSensorConnectionState();
            if (prevState != currentState) {
                changedState = currentState;
            } else {
                changedState = null;
            }
        }
        
        if (changedState != null) { // Propagate state changes
            logger.d(">> Parent onDeviceConnectionStateChanged", changedState);
            // Called after mustLock is released, so the parent may call back into this machine
            // from here.
            mParent.onDeviceConnectionStateChanged(changedState);
        }
    }

    /**
     * Called only from inside a state's handleEvent, so mustLock is already held; the new state is
     * installed before its STATE_ENTRY runs, and a transition made during entry nests inside this
     * call.
     */
    private void gotoState(State newState) {
        final State prevState;
        synchronized (mustLock) {
            prevState = mustLock.state;
            mustLock.state = newState;
            logger.i("gotoState", prevState, ">>", newState);
        }

        logger.setPrefix(newState.toString());

        // Leaving CONNECTED, or any non-connected state, drops every command queued for this
        // device, so pending reads and writes do not outlive the connection.
        if (! newState.isConnected()) {
            final int cleared = BTLECmdQueue.clearClient(mDevice);
            logger.i("gotoState", newState, cleared, "cmds removed from queue");
        }
        
        if (newState.isDisconnected()) {
            mPoller.stop();
        } else {
            mPoller.restart(false);
        }
        
        final boolean hasWakeLoc = newState.hasWakeLock();
        mWakeLock.acquire(mParent.getContext(), hasWakeLoc);
        
        // Entry actions run last so that they see the new state, the poller and the wake lock
        // already set.
        newState.handleEvent(Event.STATE_ENTRY);
    }

    /**
     * Always opens with autoConnect false; when the configuration asks for auto-connect a separate
     * gatt.connect() call follows. Any exception is logged and turned into null.
     */
    private BluetoothGatt connectGatt(Context context, BluetoothDevice device, BluetoothGattCallback callback) {
        try {
            BluetoothGatt gatt = device.connectGatt(context, false, callback);

            final boolean gattNotNull = gatt != null;
            logger.ie(gattNotNull, "connectGatt device.connectGatt(autoConnect=false)", ToString.ok(gattNotNull));

            boolean autoConnect = mCfg.isBtleAutoConnect();
            logger.i("connectGatt autoConnect=" + autoConnect);

            if (gattNotNull && autoConnect) {
                boolean connect = gatt.connect();
                logger.ie(connect, "connectGatt gatt.connect()", ToString.ok(connect));
            }

            return gatt;
        } catch (Exception e) {
            logger.e("connectGatt Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    /** Clears the device cache through the hidden BluetoothGatt.refresh() method */
    private boolean gattRefresh(BluetoothGatt gatt) {
        boolean result = false;
        try {
            // Looked up by reflection; a missing method or a failed call is caught, logged and
            // reported as false.
            final Method method = gatt.getClass().getMethod("refresh");
            if (method != null) {
                result = (boolean)method.invoke(gatt);
                logger.ie(result, ">> GATT refresh", result ? "OK" : "FAILED");
            }
        } catch (Exception e) {
            logger.e("gattRefresh Exception", e);
            e.printStackTrace();
        }
        return result;
    }

    private void gattClose(BluetoothGatt gatt) {
        try {
            logger.i(">> GATT close");
            gatt.close();
        } catch (Exception e) {
            logger.i("gattClose Exception", e);
            e.printStackTrace();
        }
    }

    /**
     * Besides disconnecting, consumes the char-change-imminent flag once and, depending on the
     * configured refresh mode, refreshes the GATT cache so changed characteristics are
     * rediscovered.
     */
    private void gattDisconnect(BluetoothGatt gatt) {
        try {
            logger.i(">> GATT disconnect");
            gatt.disconnect();
        } catch (Exception e) {
            logger.e("gattDisconnect Exception", e);
            e.printStackTrace();
        }

        // Read and cleared together under mustLock, so one setCharChangeImminent affects only one
        // disconnect.
        boolean charChangeImminent = false;
        synchronized (mustLock) {
            charChangeImminent = mustLock.charChangeImminent;
            mustLock.charChangeImminent = false;
        }

        BTLEGattCfg.BTLEGattCfgGattRefreshMode btleGattRefreshMode = mCfg.getBtleGattRefreshMode();
        logger.i("gattDisconnect btleGattRefreshMode", btleGattRefreshMode);

        // REFRESH_ON_DFU_IMMINENT_DISCONNECT refreshes only when the flag was set,
        // REFRESH_EVERY_DISCONNECT refreshes each time, and any other mode does not refresh.
        switch (btleGattRefreshMode) {
            case REFRESH_ON_DFU_IMMINENT_DISCONNECT:
                final boolean refresh = charChangeImminent;
                if (refresh) {
                    gattRefresh(gatt);
                }
                break;
            case REFRESH_EVERY_DISCONNECT:
                gattRefresh(gatt);
                break;
            default:
                break;
        }

        // The Bluetooth off/on toggle needs both the flag and the configuration option.
        if (charChangeImminent && mCfg.isBtleToggleOnCharChangeImminent()) {
            logger.i("gattDisconnect toggleOffOn");
            mBtleToggler.toggleOffOn(500);
        }
    }

    /**
     * Exceptions from the platform call count as a failed send.
     */
    private boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        try {
            return gatt.writeCharacteristic(c);
        } catch (Exception e) {
            logger.e("writeCharacteristic Exception", e);
            return false;
        }
    }

    /**
     * Rebuilds the map from the gatt's current services; characteristics BTLECharacteristic.create
     * does not recognise are only logged, and a later characteristic of the same Type overwrites
     * an earlier one.
     */
    private static void populateChars(BluetoothGatt gatt, Map<Type, BTLECharacteristic> chars, Logger logger) {
        chars.clear();
        
        List<BluetoothGattService> services = gatt.getServices();
        // Null services leave the map empty, which DISCOVERING_SERVICES reads as nothing known
        // yet.
        if (services == null) return;
        
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> charList = service.getCharacteristics();
            if (charList == null) continue;
            
            for (BluetoothGattCharacteristic c : charList) {
                BTLECharacteristic btleChar = BTLECharacteristic.create(c);
                if (btleChar != null) {
                    logger.v("CHAR", btleChar, BTLEStrings.gattCharacteristicProperties(btleChar.getRawCharacteristic().getProperties()));
                    chars.put(btleChar.getType(), btleChar);
                } else {
                    logger.v("CHAR unsupported characteristic", c.getUuid());
                }
            }
        }
    }

    /**
     * Posted to mHandler rather than called inline, so the parent's startDiscovery runs later,
     * outside the mustLock section of the event that asked for it.
     */
    private void postStartDiscovery() {
        logger.v(">> Handler post in postStartDiscovery");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.v("<< Handler run in postStartDiscovery");

                final DiscoveryResult result = mParent.startDiscovery(mDiscoveryListener);
                logger.v("postStartDiscovery", result);
            }
        });
    }

    /**
     * Posted like postStartDiscovery; also called by BTLEGattSMDiscoveryListener as soon as the
     * device is seen.
     */
    final void postStopDiscovery() {
        logger.v(">> Handler post in postStopDiscovery");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.v("<< Handler run in postStopDiscovery");
                mParent.stopDiscovery(mDiscoveryListener);
            }
        });
    }

}
