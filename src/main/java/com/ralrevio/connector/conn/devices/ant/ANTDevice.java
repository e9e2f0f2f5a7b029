/*
 * Manages one ANT+ sensor link as a state machine that moves through Ready, Discovering,
 * Requesting, Connected, Recovering and Disconnected. Public calls, plugin callbacks, discovery
 * hits and a periodic poll all become Event values and go to the current state under a single
 * lock. Each state picks its successor through setState, which runs the old state's exit step,
 * starts or stops the poller, sets the wake lock and tells helpers and the observer when the
 * reported connection state changes. Plugin callbacks and discovery results are posted to the
 * device's own handler thread first, and plugin access is released on that thread too. Subclasses
 * start access in requestAccess, must report back through onRequestAccessResult, and feed packets
 * through processPacket or onPacketReceived so the Connected packet timeout stays reset.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;
import com.ralrevio.connector.util.PowerPartialWakeLock;

import java.util.HashMap;
import java.util.Map;

/**
 * An ANTDevice:
 * 
 * Is an implementation of BaseDevice that connects to the ant network. <br>
 * It requires ANT Hardware and queries network for certain devices.
 */
public abstract class ANTDevice extends BaseDevice {

    /**
     * Pairs a granted plugin connection with whether it was last seen tracking; a new item starts
     * as not tracking, so the Connected state reports CONNECTING until refreshTrackingStates sees
     * TRACKING.
     */
    private static class AntPluginItem {
        final AntPluginPcc antPluginPcc;

        boolean tracking = false;

        AntPluginItem(AntPluginPcc antPluginPcc) {
            this.antPluginPcc = antPluginPcc;
        }
    }

    /**
     * Null-safe class name used only in log lines.
     */
    private static String className(AntPluginPcc antPluginPcc) {
        return antPluginPcc != null ? antPluginPcc.getClass().toString() : "null";
    }

    /**
     * Inputs to the state machine; poll carries the poll count as params[0] and request_result_ok
     * carries the granted AntPluginPcc as params[0], so handlers cast those slots directly.
     */
    enum Event {
        connect, disconnect, discovered,

        request_result_ok, request_result_failed, state_exit,

        pcc_closed_dead, pcc_searching_tracking, packet_processed,

        poll
    }

    /**
     * Holder whose monitor guards the current state; every read and swap of state outside the
     * constructor happens inside synchronized (stateLock).
     */
    private class MustLock {
        State state;
    }

    private abstract class State {

        /**
         * What the device reports to helpers and the observer while in this state; setState
         * compares it before and after a swap to decide whether to notify.
         */
        abstract HardwareConnectorEnums.SensorConnectionState getSensorConnectionState();

        /**
         * The boolean result is dropped by ANTDevice.handleEvent, so a state acts on an event only
         * through side effects and setState.
         */
        abstract boolean handleEvent(Event event, Object... params);

        /**
         * Read by setState right after the swap and passed to the wake lock, so states that wait
         * on radio activity keep the CPU awake.
         */
        abstract boolean hasWakeLock();

        /**
         * For events that can arrive legitimately in this state but need no action, such as a
         * repeated discovery while requesting.
         */
        boolean ignore(Event event) {
            L().i("handleEvent ignore", event);
            return true;
        }

        /**
         * Decides whether setState restarts or stops the 1 s poller on entry to this state.
         */
        abstract boolean polls();

        /**
         * Success is read from the result for this device's own network type only.
         */
        boolean startDiscovery() {
            L().i(">> DISCOVERER startDiscovery");
            BaseDevice.Observer observer = getObserver();
            HardwareConnectorTypes.NetworkType networkType = getConnectionParams().getNetworkType();
            return observer.startDiscovery(mDiscoveryListener, networkType).getResult(networkType).success();
        }

        @Override
        public abstract String toString();

        /**
         * For events the state should not receive; logs at error level and answers false.
         */
        boolean unexpected(Event event) {
            L().e("handleEvent unexpected", event);
            return false;
        }

    }

    /**
     * Holds one or more granted plugin connections and reports CONNECTED only when all are
     * tracking.
     */
    private class State_Connected extends State {

        /**
         * Keyed by plugin class, so at most one connection per class is kept; guarded by
         * synchronizing on the map itself.
         */
        final Map<Class<? extends AntPluginPcc>, AntPluginItem> antPluginPccItems = new HashMap<Class<? extends AntPluginPcc>, AntPluginItem>();

        /**
         * Starts at entry, so a Connected state that never gets a packet still times out
         * ANT_PACKET_TIMEOUT after it was created.
         */
        long lastPacketTimeMs = TimePeriod.upTimeMs();

        /**
         * The first connection also gets the RSSI, device info and battery receivers; later
         * connections added through request_result_ok are not registered with them.
         */
        public State_Connected(AntPluginPcc antPluginPcc) {
            this.antPluginPccItems.put(antPluginPcc.getClass(), new AntPluginItem(antPluginPcc));

            mANTReceiverRssi.registerForRssiUpdates(antPluginPcc);
            mANTReceiverDeviceInfo.registerForDeviceInfoUpdates(antPluginPcc);
            mANTReceiverBatteryStatus.registerForBatteryUpdates(antPluginPcc);
        }

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            // Any item not tracking makes the whole link CONNECTING, e.g. one tracking pcc plus
            // one searching pcc reports CONNECTING.
            synchronized (this.antPluginPccItems) {
                for (AntPluginItem antPluginItem : this.antPluginPccItems.values()) {
                    if (!antPluginItem.tracking) {
                        return HardwareConnectorEnums.SensorConnectionState.CONNECTING;
                    }
                }
                return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
            }
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
                return unexpected(event);

            case request_result_ok:
                synchronized (antPluginPccItems) {
                    AntPluginPcc antPluginPcc = (AntPluginPcc) params[0];

                    // A second grant of the same plugin class replaces the first, and the replaced
                    // one is released so it is not left open.
                    AntPluginItem existingItem = antPluginPccItems.put(antPluginPcc.getClass(),
                            new AntPluginItem(antPluginPcc));
                    if (existingItem == null) {
                        L().i("handleEvent", event, "adding", className(antPluginPcc));
                    } else { // the replaced pcc must be released
                        L().w("handleEvent", event, "replacing existing", className(antPluginPcc));
                        releaseAccess(existingItem.antPluginPcc);
                    }

                    // Refreshing right away lets the new item's state count without waiting for
                    // the next poll.
                    refreshTrackingStates();

                    return true;
                }

            case request_result_failed:
                return ignore(event);

            case pcc_searching_tracking:
                L().i("handleEvent", event);
                refreshTrackingStates();
                return true;

            case packet_processed:
                // Any processed packet, including device info and battery packets, pushes the
                // timeout forward.
                this.lastPacketTimeMs = TimePeriod.upTimeMs();
                return true;

            case pcc_closed_dead:
                L().e("handleEvent", event);
                // Connections are released before leaving, since the next state keeps no reference
                // to them.
                releaseAccessAllPccs();
                setState(new State_Recovering());
                return true;

            case disconnect:
                L().i("handleEvent", event);
                releaseAccessAllPccs();
                setState(new State_Disconnected());
                return true;

            case discovered:
                return unexpected(event);

            case poll: {
                // Compares uptime milliseconds: with ANT_PACKET_TIMEOUT at 60000, 60 s without a
                // packet sends the device to Recovering.
                if (TimePeriod.upTimeHasElapsed(lastPacketTimeMs, ANT_PACKET_TIMEOUT)) {
                    L().i("handleEvent packet timeout");
                    releaseAccessAllPccs();
                    setState(new State_Recovering());
                } else {
                    // Otherwise each poll re-reads plugin states, so tracking changes are caught
                    // even if a state-change callback was missed.
                    refreshTrackingStates();
                }
                return true;
            }

            case state_exit:
                return true;

            default:
                throw new AssertionError(event.name());
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        boolean polls() {
            return true;
        }

        /**
         * Reads each plugin's current state, updates its tracking flag, and notifies only when the
         * combined state flips, e.g. CONNECTING to CONNECTED once the last searching pcc starts
         * tracking.
         */
        void refreshTrackingStates() {
            synchronized (this.antPluginPccItems) {
                HardwareConnectorEnums.SensorConnectionState before = getSensorConnectionState();

                for (AntPluginItem antPluginItem : this.antPluginPccItems.values()) {
                    DeviceState deviceState = antPluginItem.antPluginPcc.getCurrentDeviceState();
                    // A null state leaves that item's previous tracking flag unchanged.
                    if (deviceState == null) {
                        L().e("refreshTrackingStates getCurrentDeviceState returned null",
                                className(antPluginItem.antPluginPcc));
                        continue;
                    }
                    switch (deviceState) {
                    case TRACKING:
                        antPluginItem.tracking = true;
                        continue;
                    case DEAD:
                    case CLOSED:
                    case UNRECOGNIZED:
                        L().e("refreshTrackingStates", className(antPluginItem.antPluginPcc), deviceState);
                        antPluginItem.tracking = false;
                        continue;
                    case SEARCHING:
                        antPluginItem.tracking = false;
                        continue;
                    }
                }

                HardwareConnectorEnums.SensorConnectionState after = getSensorConnectionState();
                if (before != after) {
                    L().i("refreshTrackingStates", before, "to", after);
                    notifySensorConnectionStateChanged(after);
                }
            }
        }

        /**
         * Only posts releases to the device thread; the map is not cleared, and the state is left
         * right after this call.
         */
        void releaseAccessAllPccs() {
            L().i("releaseAccessAllPccs");
            synchronized (this.antPluginPccItems) {
                for (AntPluginItem antPluginItem : this.antPluginPccItems.values()) {
                    releaseAccess(antPluginItem.antPluginPcc);
                }
            }
        }

        @Override
        public String toString() {
            return "Connected";
        }
    }

    /**
     * End state: no event leads out of it, so a device once disconnected does not connect again.
     */
    private class State_Disconnected extends State {

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            return HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
            case discovered:
            case disconnect:

            case poll:
            case pcc_searching_tracking:
            case packet_processed:
            case request_result_failed:
                return unexpected(event);

            // A grant that lands after disconnecting is released at once so the plugin connection
            // is not held.
            case request_result_ok:
                AntPluginPcc antPluginPcc = (AntPluginPcc) params[0];
                L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                releaseAccess(antPluginPcc);
                return true;

            case pcc_closed_dead:
                return ignore(event);

            case state_exit:
                return true;

            default:
                throw new AssertionError(event.name());
            }
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "Disconnected";
        }
    }

    /**
     * Waits for the discovery listener to find this device number, then asks for access.
     */
    private class State_Discovering extends State {

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            return HardwareConnectorEnums.SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
            case request_result_ok:
            case packet_processed:
            case pcc_closed_dead:
            case pcc_searching_tracking:
            case request_result_failed:
                return unexpected(event);

            case discovered:
                L().i("handleEvent", event);

                L().i(">> PCC requestAccess");
                // Access is requested before the swap to Requesting; its result arrives later
                // through onRequestAccessResult as a posted event.
                requestAccess(getContext());

                setState(new State_Requesting());
                return true;

            case disconnect:
                L().i("handleEvent", event);
                setState(new State_Disconnected());
                return true;

            case poll:
                // Restarts discovery every tenth poll count, e.g. counts 10, 20 and 30; a failed
                // restart falls back to Recovering.
                if ((Long) params[0] % 10 == 0) {
                    L().v("handleEvent still", this);
                    if (!startDiscovery()) {
                        L().e("handleEvent", event, "restartDiscovery FAILED");
                        setState(new State_Recovering());
                        return true;
                    }
                }
                return true;

            case state_exit:
                L().i("handleEvent", event, "stop discovery");
                // Leaving Discovering by any route stops discovery on the observer, since setState
                // always sends state_exit to the old state first.
                getObserver().stopDiscovery(mDiscoveryListener);
                return true;

            default:
                throw new AssertionError(event.name());
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Discovering";
        }
    }

    /**
     * Initial state; only connect moves it on, by starting discovery first and choosing
     * Discovering or Recovering by the result.
     */
    private class State_Ready extends State {

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            return HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
                L().i("handleEvent", event, "go to discovering");
                if (startDiscovery()) {
                    setState(new State_Discovering());
                    return true;
                } else {
                    L().e("handleEvent", event, "startDiscovery FAILED");
                    setState(new State_Recovering());
                    return true;
                }

            case packet_processed:
            case pcc_closed_dead:
            case pcc_searching_tracking:

            case discovered:
            case disconnect:

            case poll:
            case request_result_failed:
                return unexpected(event);

            // A grant in Ready is released, as in every state other than Requesting and Connected.
            case request_result_ok:
                AntPluginPcc antPluginPcc = (AntPluginPcc) params[0];
                L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                releaseAccess(antPluginPcc);
                return false;

            case state_exit:
                return true;

            default:
                throw new AssertionError(event.name());
            }
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    /**
     * Waits RECOVERY_DELAY_S poll counts and then starts discovery again; reports CONNECTING so
     * the link is not shown as lost.
     */
    private class State_Recovering extends State {

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            return HardwareConnectorEnums.SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
            case request_result_failed:

            case packet_processed:
            case pcc_searching_tracking:
                return unexpected(event);

            case pcc_closed_dead:
                return ignore(event);

            case request_result_ok:
                AntPluginPcc antPluginPcc = (AntPluginPcc) params[0];
                L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                releaseAccess(antPluginPcc);
                // Breaks out to the shared false return after releasing the connection.
                break;

            case discovered:
                return unexpected(event);

            case disconnect:
                L().i("handleEvent", event);
                return setState(new State_Disconnected());

            case poll:
                long recoveringSec = (Long) params[0];
                // With RECOVERY_DELAY_S at 5, counts 0 to 4 wait and count 5 tries discovery
                // again.
                if (recoveringSec >= RECOVERY_DELAY_S) {
                    L().i("handleEvent", event, "timeout, go to discovering");
                    if (startDiscovery()) {
                        return setState(new State_Discovering());
                    } else {
                        L().e("handleEvent", event, "startDiscovery FAILED");
                        // Entering a fresh Recovering restarts the poller, so the next attempt
                        // waits another full delay.
                        return setState(new State_Recovering());
                    }
                } else {
                    return true;
                }

            case state_exit:
                return true;

            default:
                throw new AssertionError(event.name());
            }

            return false;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Recovering";
        }
    }

    /**
     * Waits for the grant from requestAccess; a null pcc from the plugin arrives as
     * request_result_failed.
     */
    private class State_Requesting extends State {

        @Override
        HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
            return HardwareConnectorEnums.SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... params) {
            switch (event) {
            case connect:
            case packet_processed:
            case pcc_closed_dead:
            case pcc_searching_tracking:
                return unexpected(event);

            case request_result_ok:
                AntPluginPcc antPluginPcc = (AntPluginPcc) params[0];
                L().i("handleEvent", event, className(antPluginPcc));
                // Connected starts reporting CONNECTING, the same as this state, so no
                // notification fires until tracking is confirmed.
                return setState(new State_Connected(antPluginPcc));

            case discovered:
                return ignore(event);

            case request_result_failed:
                L().e("handleEvent", event);
                return setState(new State_Recovering());

            case disconnect:
                L().i("handleEvent", event);
                setState(new State_Disconnected());
                return true;

            case poll:
                long requestingSec = (Long) params[0];
                // More than 60 poll counts without a grant, i.e. from count 61, gives up and goes
                // to Recovering; every fifth count logs progress.
                if (requestingSec > 60) {
                    L().e("handleEvent", event, "timeout");
                    setState(new State_Recovering());
                } else if (requestingSec % 5 == 0) {
                    L().i("handleEvent", event, "still", toString());
                }
                return true;

            case state_exit:
                return true;

            default:
                throw new AssertionError(event.name());
            }
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Requesting";
        }
    }

    /**
     * Milliseconds, compared with uptime in the Connected poll.
     */
    private static final long ANT_PACKET_TIMEOUT = 60000; // 60s

    /**
     * Compared against the poll count, not a clock.
     */
    private static final long RECOVERY_DELAY_S = 5; // 5s

    /**
     * Created in the constructor and exposed to subclasses; it turns plugin state changes into
     * posted events.
     */
    protected AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver;

    /**
     * Keeps the latest RSSI on the connection params.
     */
    private final ANTReceiverRssi mANTReceiverRssi = new ANTReceiverRssi() {
        @Override
        protected void onRssi(int rssi) {
            ANTDevice.this.getConnectionParams().setRssi(rssi);
        }

        @Override
        protected Logger L() {
            return ANTDevice.this.L();
        }
    };

    /**
     * This initializer runs after the BaseDevice constructor, so the connection params it reads
     * are already set.
     */
    private final ANTReceiverDeviceInfo mANTReceiverDeviceInfo = new ANTReceiverDeviceInfo(
            getANTSensorConnectionParams().getAntSensorType()) {

        @Override
        protected void processPacket(Packet packet) {
            ANTDevice.this.processPacket(packet);
        }

        @Override
        protected Logger L() {
            return ANTDevice.this.L();
        }
    };

    /**
     * Its sensor type is set in the constructor after field initialization.
     */
    private final ANTReceiverBatteryStatus mANTReceiverBatteryStatus = new ANTReceiverBatteryStatus() {

        @Override
        protected void processPacket(BatteryStatePacket packet) {
            ANTDevice.this.processPacket(packet);
        }

        @Override
        protected Logger L() {
            return ANTDevice.this.L();
        }
    };

    /**
     * Single handler thread that plugin callbacks, discovery results and access releases are
     * posted to.
     */
    protected HandlerThreadPoster mThread;

    /**
     * Each poll sends the poll count as a Long; states read it as time in the current state, since
     * setState restarts the poller on each polling entry.
     */
    Poller mPoller = new Poller(1000, null) {
        @Override
        protected void onPoll() {
            handleEvent(Event.poll, mPoller.getPollCountSec());
        }
    };

    /**
     * Passed to the observer when discovery starts and stops, so the same instance must be used
     * for both.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        private void handleDiscoveryResult(ConnectionParams connectionParams) {
            if (connectionParams instanceof ANTSensorConnectionParams) {
                ANTSensorConnectionParams discoveryConnectionParams = (ANTSensorConnectionParams) connectionParams;
                ANTSensorConnectionParams deviceConnectionParams = (ANTSensorConnectionParams) getConnectionParams();

                // Only results for this device's own device number count; results from other
                // sensors are dropped silently.
                if (discoveryConnectionParams.getDeviceNumber() == deviceConnectionParams.getDeviceNumber()) {
                    L().v(">> Thread post in handleDiscoveryResult", connectionParams);
                    // Posted rather than handled in the callback so the state machine runs on the
                    // device thread.
                    getThread().post(new Runnable() {
                        @Override
                        public void run() {
                            L().v("<< Thread run in handleDiscoveryResult");
                            handleEvent(Event.discovered);
                        }
                    });
                }
            } else {
                L().e("handleDiscoveryResult unexpected class", connectionParams);
            }
        }

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            handleDiscoveryResult(connectionParams);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssiDbm) {
            // An RSSI change on a matching sensor is treated as another discovery, which
            // Discovering acts on and Requesting ignores.
            handleDiscoveryResult(connectionParams);
        }

        @Override
        public String toString() {
            return getConnectionParams().toString();
        }
    };

    /**
     * Acquired or released by setState according to the new state's hasWakeLock.
     */
    private final PowerPartialWakeLock mWakeLock = new PowerPartialWakeLock("ANTDevice");

    private MustLock stateLock;

    /**
     * Starts in Ready (reported DISCONNECTED) with the device thread running; plugin state changes
     * reach the state machine through mDeviceStateChangeReceiver.
     */
    protected ANTDevice(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
        // The thread starts before any state exists, so posts made during construction have a
        // running handler.
        mThread = new HandlerThreadPoster(getClass().getSimpleName()).start();
        // The receiver needs a back-reference to post events on this device's thread.
        DeviceStateReceiver deviceStateReceiver = new DeviceStateReceiver();
        deviceStateReceiver.device = this;
        mDeviceStateChangeReceiver = deviceStateReceiver;
        stateLock = new MustLock();
        // Ready reports DISCONNECTED and neither polls nor needs a wake lock, so no poller or wake
        // lock setup is needed here.
        stateLock.state = new State_Ready();
        mANTReceiverBatteryStatus.mANTSensorType = connectionParams.getAntSensorType();
    }

    /**
     * Starts connecting: the device discovers its sensor, then asks the radio for access.
     */
    public void connect() {
        // Only Ready acts on connect; every other state logs it as unexpected.
        handleEvent(Event.connect);
    }

    /**
     * Ends the link: access is released and the device is disconnected.
     */
    public void disconnect() {
        // Ready and Disconnected log this as unexpected; the other states move to Disconnected,
        // and Connected releases its connections first.
        handleEvent(Event.disconnect);
    }

    /**
     * The observer that this device's characteristic helpers report to.
     */
    protected CharacteristicHelper.Observer getHelperObserver() {
        // A new observer is made on each call, each pointing back at this device.
        CharacteristicObserver helperObserver = new CharacteristicObserver();
        helperObserver.device = this;
        return helperObserver;
    }

    public ANTSensorConnectionParams getANTSensorConnectionParams() {
        return (ANTSensorConnectionParams) getConnectionParams();
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        // Takes the state lock so the state is not swapped halfway through the read.
        synchronized (stateLock) {
            return stateLock.state.getSensorConnectionState();
        }
    }

    final public int getDeviceNumber() {
        return getANTSensorConnectionParams().getDeviceNumber();
    }

    protected Handler getThread() {
        // When the thread has stopped, this logs and falls back to a Handler on the calling
        // thread's looper.
        Handler handler = mThread.getHandler();
        if (handler != null) {
            return handler;
        } else {
            L().e("getHandler called while thread stopped");
            return new Handler();
        }
    }

    final void handleEvent(Event event, Object... params) {
        // The lock is reentrant, so handlers may call setState, which calls handleEvent and
        // getConnectionState again on the same thread.
        synchronized (stateLock) {
            stateLock.state.handleEvent(event, params);
        }
    }

    private void notifySensorConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState after) {
        // Helpers hear of the change before the device observer does.
        for (CharacteristicHelper helper : mHelpers.values()) {
            helper.onDeviceConnectionStateChanged(after);
        }

        getObserver().onDeviceConnectionStateChanged(this, after);
    }

    protected void onPacketReceived() {
        // For subclasses that see radio activity without a Packet; it resets the Connected packet
        // timeout the same way.
        handleEvent(Event.packet_processed);
    }

    protected final void onRequestAccessResult(final AntPluginPcc antPluginPcc, RequestAccessResult resultCode,
            DeviceState initialDeviceState) {

        L().i(">> Thread handleEvent in onRequestAccessResult");
        // Whether a pcc came back decides the event; resultCode and initialDeviceState are not
        // read here.
        mThread.post(new Runnable() {

            @Override
            public void run() {
                if (antPluginPcc != null) {
                    L().i("<< Thread handleEvent in onRequestAccessResult");
                    handleEvent(Event.request_result_ok, antPluginPcc);
                } else {
                    L().e("<< Thread handleEvent in onRequestAccessResult no pcc");
                    handleEvent(Event.request_result_failed);
                }
            }

        });
    }

    @Override
    public void processPacket(Packet aprPacket) {
        // The packet goes to BaseDevice before the event, so the timeout resets only after
        // processing.
        super.processPacket(aprPacket);
        handleEvent(Event.packet_processed);
    }

    /**
     * Posts the release so the plugin call runs on the device thread after the current handler has
     * returned and released the lock.
     */
    private void releaseAccess(final AntPluginPcc antPluginPcc) {
        final String className = className(antPluginPcc);
        L().i(">> Thread releaseAccess in releaseAccess", className);
        mThread.post(new Runnable() {
            @Override
            public void run() {
                L().i("<< Thread releaseAccess in releaseAccess", className);
                L().i(">> PCC releaseAccess", className);
                long startMs = TimePeriod.upTimeMs();
                antPluginPcc.releaseAccess();
                L().v("releaseAccess took", TimePeriod.upTimeMs() - startMs, "ms");
            }
        });
    }

    private boolean setState(State newState) {
        synchronized (stateLock) {
            // The old state's exit runs first, which is where Discovering stops discovery.
            handleEvent(Event.state_exit);

            // Read from the old state before the swap, so before and after cover the transition,
            // e.g. Ready to Discovering goes from DISCONNECTED to CONNECTING and notifies.
            HardwareConnectorEnums.SensorConnectionState before = getConnectionState();
            HardwareConnectorEnums.SensorConnectionState after = newState.getSensorConnectionState();

            L().i("setState", stateLock.state, "to", newState);

            stateLock.state = newState;

            L().setPrefix(stateLock.state.toString());

            // Restarting on every polling entry resets the count that Discovering, Requesting and
            // Recovering compare.
            if (stateLock.state.polls())
                mPoller.restart();
            else
                mPoller.stop();

            Context context = getContext();
            mWakeLock.acquire(context, stateLock.state.hasWakeLock());

            // No notification for swaps between states that report the same value, such as
            // Discovering to Requesting.
            if (before != after) {
                notifySensorConnectionStateChanged(after);
            }

            return true;
        }
    }

    /**
     * Must start an access request that ends in onRequestAccessResult, with a null pcc on failure.
     */
    protected abstract void requestAccess(Context context);

    @Override
    protected abstract Logger L();
}
