/*
 * Runs ANT discovery as a state machine that alternates between the ANT+ and Shimano networks,
 * rests between scans, and goes idle when no network is wanted. refreshDiscoveryState turns the
 * hardware state and wanted network types into mNetworkTypes and posts networks_changed. Every
 * event goes through handleEvent onto mThread, where the current State chooses transitions through
 * setState. Found sensors arrive through ANTDiscoveryParent, which records them in
 * lock.discoveredCps and posts discoveredCp, while ANTDiscoveryPoller ages sensors out and posts
 * poll ticks. Results reach the subclass's three abstract callbacks through notifyDiscoveryResult,
 * and after construction state, sensors and proximities are touched only while synchronized on
 * lock.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

abstract class ANTDiscoveryManager2 {
    
    /**
     * Builds the key used for lock.discoveredCps and for the discoveredCp event: the sensor type's
     * key, a colon, then the device number, so device 12345 gives that key followed by ":12345".
     * The same device number under two sensor types gives two separate entries.
     */
    static String createDeviceName(ANTSensorType antSensorType, int antDeviceNumber) {
        return antSensorType.getKey() + ":" + antDeviceNumber;
    }
    
    /**
     * Networks currently wanted. Only refreshDiscoveryState changes it, and the discovery thread
     * reads it without the lock, which the copy-on-write set allows.
     */
    CopyOnWriteArraySet<ANTNetworkType> mNetworkTypes;
    
    /**
     * Callback target handed to each ANTChannelManagerDiscovery created in gotoNetworkNow; it
     * feeds found sensors back into this manager.
     */
    private ANTChannelManagerDiscovery.Parent mANTDiscovererParent;

    private Context mContext;

    /**
     * Discovery thread: handleEvent posts every state-machine event here, and its Android handler
     * is passed to each channel discoverer.
     */
    HandlerThreadPoster mThread;

    /**
     * Handler to post callbacks back onto.
     */
    private Handler mCallbackHandler;

    /**
     * Ticks only while the current state polls, because setState restarts or stops it; the states
     * compare getPollCountSec against their time limits.
     */
    Poller mPoller;

    Logger logger;
    
    /**
     * Everything here is guarded by synchronizing on the lock instance. It holds the current
     * state, the sensors found (keyed by createDeviceName), and the proximity per network.
     * gotoNetworkNow passes that proximity to the next discoverer, and every scanning state
     * adjusts it on exit.
     */
    class MustLock {
        
        State state;
        
        Map<String, ANTSensorConnectionParams> discoveredCps;
        
        Map<ANTNetworkType, Integer> proximities;
        
    }
    
    MustLock lock;

    /**
     * Starts in Ready with its own discovery thread running; results go to the subclass on the
     * main thread.
     */
    ANTDiscoveryManager2(Context context) {
        mContext = context;
        logger = new Logger("ANTDiscoveryManager2");
        mNetworkTypes = new CopyOnWriteArraySet<ANTNetworkType>();
        final ANTDiscoveryParent discoveryParent = new ANTDiscoveryParent();
        discoveryParent.discoveryManager = this;
        mANTDiscovererParent = discoveryParent;
        mThread = new HandlerThreadPoster("ANTDiscoveryManager2").start();
        mCallbackHandler = Handler.main("ANTDiscoveryManager2");
        final ANTDiscoveryPoller poller = new ANTDiscoveryPoller();
        poller.discoveryManager = this;
        mPoller = poller;
        lock = new MustLock();
        lock.discoveredCps = new HashMap<String, ANTSensorConnectionParams>();
        lock.proximities = new HashMap<ANTNetworkType, Integer>();
        // The state is set directly rather than through setState, so Ready's state_entry handler
        // does not run and the poller is not touched here.
        lock.state = new State_Ready();
    }
    
    /**
     * Only setState sends state_entry and state_exit; the other events are posted through
     * handleEvent.
     */
    enum Event {
        
        networks_changed,
        
        poll,
        
        state_entry,
        
        discoveredCp,
        
        state_exit
        
    }
    
    private abstract class State {
        
        /**
         * If true the poller runs while in this state.
         */
        abstract boolean polls();
        
        /**
         * Returns true when the event was handled or deliberately ignored, and false for an
         * unexpected or unhandled one; setState does not use the result of the exit and entry
         * calls.
         */
        abstract boolean handleEvent(Event event, Object ... xargs);
        
        @Override
        public abstract String toString();
        
        boolean ignore(Event event) {
            logger.v("handleEvent ignore", event);
            return true;
        }
        
        boolean unexpected(Event event) {
            logger.i("handleEvent unexpected", event);
            return false;
        }
        
        /**
         * Starts a discoverer for the network with its current proximity. If requestAccess fails,
         * the state becomes Recovering with restTimeSec 10 and then retries the same network.
         * Returns false only when the discovery thread has no handler, which leaves the state
         * unchanged.
         */
        boolean gotoNetworkNow(ANTNetworkType networkType) {
            android.os.Handler handler = mThread.getHandler();
            
            if (handler == null) {
                Logger.assert_("gotoNetworkNow no thread handler");
                return false;
            }
            
            switch (networkType) {
                case ANT_PLUS:
                    logger.i(">> DISC start AntPlus");
                    int antPlusProximity = getProximity(ANTNetworkType.ANT_PLUS);
                    ANTChannelManagerDiscovery antplus = ANTChannelManagerDiscovery.createAntPlus(mContext, mANTDiscovererParent, antPlusProximity, handler);
                    if (antplus.requestAccess())
                        setState(new State_AntPlus(antplus));
                    else {
                        logger.e("gotoAntPlus start AntPlus FAILED");
                        setState(new State_Recovering(10, ANTNetworkType.ANT_PLUS));
                    }
                    break;
                case SHIMANO:
                    logger.i(">> DISC start Shim");
                    int shimanoProximity = getProximity(ANTNetworkType.SHIMANO);
                    ANTChannelManagerDiscovery shimano = ANTChannelManagerDiscovery.createShimano(mContext, mANTDiscovererParent, shimanoProximity, handler);
                    if (shimano.requestAccess())
                        setState(new State_Shimano(shimano));
                    else {
                        logger.e("gotoShim start Shim FAILED");
                        setState(new State_Recovering(10, ANTNetworkType.SHIMANO));
                    }
                    break;
                default:
                    Logger.assert_("Unexpected network type", networkType);
                    break;
            }
            return true;
        }
        
        /**
         * Instead of starting the network at once, this passes through Recovering with restTimeSec
         * 2; Recovering calls gotoNetworkNow once the poll count reaches 2.
         */
        void gotoNetworkWithRest(ANTNetworkType networkType) {
            switch (networkType) {
                case ANT_PLUS:
                    setState(new State_Recovering(2, ANTNetworkType.ANT_PLUS));
                    break;
                case SHIMANO:
                    setState(new State_Recovering(2, ANTNetworkType.SHIMANO));
                    break;
                default:
                    Logger.assert_("Unexpected network type", networkType);
                    break;
            }
        }
        
        boolean gotoReady() {
            return setState(new State_Ready());
        }
    }
    
    /**
     * Shared behaviour of the ANT+ and Shimano scanning states. Each owns the discoverer it was
     * created with, counts the distinct sensor ids seen while it is current, and releases the
     * discoverer on exit.
     */
    private abstract class State_Discovering extends State {
        
        final ANTChannelManagerDiscovery discoverer;
        
        /**
         * Distinct device ids reported while this state was current; a sensor reported many times
         * counts once toward the sensitivity decision on exit.
         */
        final Set<String> cps = new HashSet<String>();
        
        State_Discovering(ANTChannelManagerDiscovery discoverer) {
            this.discoverer = discoverer;
        }
        
        protected abstract ANTNetworkType getNetworkType();

        protected abstract long getMaxTimeSec();
        
        @Override boolean polls() {
            return true;
        }

        @Override boolean handleEvent(Event event, Object ... xargs) {
            switch (event) {
                case state_entry:
                    break;
                case poll:
                case networks_changed:
                    // The eight branches below reduce to this. Once the time limit is reached,
                    // move to the other network if it is wanted, otherwise rest and rescan this
                    // one if it is still wanted, otherwise go to Ready. Before the limit, leave
                    // early only when this network is no longer wanted. For example, in AntPlus
                    // with both networks wanted, the poll at count 10 moves to Recovering(2,
                    // SHIMANO).
                    boolean longEnough = mPoller.getPollCountSec() >= getMaxTimeSec();
                    ANTNetworkType thisType = getNetworkType();
                    boolean thisWanted = isWanted(thisType);
                    // Non-null only when the other network is wanted, so otherWanted already
                    // includes the isWanted check.
                    ANTNetworkType otherType = getNextNetworkType(thisType);
                    boolean otherWanted = otherType != null;
                    
                    logger.v("handleEvent", event, "longEnough=" + longEnough, "thisWanted=" + thisWanted, "otherNetworkType=" + otherType);
                    
                    if (longEnough && otherWanted && thisWanted)
                        gotoNetworkWithRest(otherType);
                    else if (longEnough && otherWanted && !thisWanted)
                        gotoNetworkWithRest(otherType);
                    else if (longEnough && !otherWanted && thisWanted)
                        gotoNetworkWithRest(thisType);
                    else if (longEnough && !otherWanted && !thisWanted)
                        gotoReady();
                    else if (!longEnough && otherWanted && thisWanted)
                        ; // continue
                    else if (!longEnough && otherWanted && !thisWanted)
                        gotoNetworkWithRest(otherType); // Don't waste time on this one
                    else if (!longEnough && !otherWanted && thisWanted)
                        ; // continue
                    else if (!longEnough && !otherWanted && !thisWanted)
                        gotoReady(); // No nets wanted Ready
                    else
                        Logger.assert_("Unexpected state combination", longEnough , thisWanted , otherWanted);
                    break;
                case discoveredCp:
                    // xargs[0] is the id from createDeviceName, as ANTDiscoveryParent posts it.
                    String deviceId = (String) xargs[0];
                    cps.add(deviceId);
                    break;
                case state_exit:
                    logger.i("handleEvent", event, "stopping channel");
                    // Because setState sends state_exit before switching, any transition out of a
                    // scanning state frees the channel before the next state's entry.
                    discoverer.releaseAccess();
                    
                    int cpCount = cps.size();
                    
                    // Fewer than 10 distinct sensors raises sensitivity for this network's next
                    // scan, and 10 or more lowers it; the resulting values are worked through at
                    // increaseSensitivity and decreaseSensitivity.
                    if (cpCount < 10) {
                        logger.i("handleEvent", event, "cpCount", cpCount, "increaseSensitivity");
                        increaseSensitivity(getNetworkType());
                    } else {
                        logger.i("handleEvent", event, "cpCount", cpCount, "decreaseSensitivity");
                        decreaseSensitivity(getNetworkType());
                    }
                    break;
                default:
                    Logger.assert_("Unhandled event " + event + "in state", this);
                    return false;
            }
            return true;
        }
        
    }
    
    /**
     * Waits between scans until the poll count reaches restTimeSec. It then starts networkType,
     * or, when none was given, prefers ANT+, then Shimano, then Ready.
     */
    private class State_Recovering extends State {

        final int restTimeSec;
        
        final ANTNetworkType networkType;
        
        private State_Recovering(int restTimeSec, ANTNetworkType networkType) {
            this.restTimeSec = restTimeSec;
            this.networkType = networkType;
        }

        @Override boolean polls() {
            return true;
        }
        
        @Override
        public String toString() {
            return "Recovering";
        }

        @Override boolean handleEvent(Event event, Object ... xargs) {
            switch (event) {
                case poll:
                    if (mPoller.getPollCountSec() >= restTimeSec) {
                        if (networkType != null) {
                            logger.i("handleEvent", event, "networkType specified", networkType);
                            return gotoNetworkNow(networkType); // entry specified the next network
                        }
                        if (isWanted(ANTNetworkType.ANT_PLUS)) {
                            logger.i("handleEvent", event, "networkType not specified - ant wanted");
                            return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                        }
                        if (isWanted(ANTNetworkType.SHIMANO)) {
                            logger.i("handleEvent", event, "networkType not specified - shim wanted");
                            return gotoNetworkNow(ANTNetworkType.SHIMANO);
                        }
                        logger.i("handleEvent", event, "networkType not specified - nothing wanted");
                        return setState(new State_Ready()); 
                    }
                    return true;
                case networks_changed:
                    // Only an empty wanted set cuts the rest short. If a change drops networkType,
                    // the scanning state entered next sees this on its first poll and leaves
                    // early.
                    if (mNetworkTypes.isEmpty()) {
                        logger.i("handleEvent", event, "no networks got to ready");
                        return gotoReady();
                    }
                    return ignore(event);
                case discoveredCp:
                    return unexpected(event);
                case state_entry:
                    logger.i("handleEvent", event, "cleaning up");
                    return true;
                case state_exit:
                    return ignore(event);
                default:
                    Logger.assert_("Unhandled event " + event + "in state", this);
                    return false;
            }
        }

    }
    
    private class State_Shimano extends State_Discovering {
        
        State_Shimano(ANTChannelManagerDiscovery discoverer) {
            super(discoverer);
        }
        
        @Override
        protected long getMaxTimeSec() {
            // Shimano scans run for 4 before the switch-or-rest decision in State_Discovering.
            return 4L;
        }

        @Override
        protected ANTNetworkType getNetworkType() {
            return ANTNetworkType.SHIMANO;
        }

        @Override
        public String toString() {
            return "Shimano";
        }
        
    }

    private class State_AntPlus extends State_Discovering {
        
        State_AntPlus(ANTChannelManagerDiscovery discoverer) {
            super(discoverer);
        }
        
        @Override
        protected long getMaxTimeSec() {
            // ANT+ scans run for 10 before the switch-or-rest decision in State_Discovering.
            return 10L;
        }

        @Override
        protected ANTNetworkType getNetworkType() {
            return ANTNetworkType.ANT_PLUS;
        }

        @Override
        public String toString() {
            return "AntPlus";
        }
        
    }

    /**
     * Idle state: the poller is stopped and only networks_changed does anything, preferring ANT+
     * over Shimano when both are wanted.
     */
    private class State_Ready extends State {

        @Override boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "Ready";
        }

        @Override boolean handleEvent(Event event, Object ... xargs) {
            switch (event) {
                case networks_changed:
                    if (isWanted(ANTNetworkType.ANT_PLUS)) {
                        logger.i("handleEvent", event, "ant wanted");
                        return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                    }
                    if (isWanted(ANTNetworkType.SHIMANO)) {
                        logger.i("handleEvent", event, "shim wanted");
                        return gotoNetworkNow(ANTNetworkType.SHIMANO);
                    }
                    return ignore(event);
                case discoveredCp:
                case poll:
                    return unexpected(event);
                case state_entry:
                    logger.i("handleEvent", event, "cleaning up");
                    // Entering Ready forgets every sensor found without posting LOST, so a later
                    // scan reports them as DISCOVERED again.
                    synchronized(lock) {
                        lock.discoveredCps.clear();
                    }
                    return true;
                case state_exit:
                    return ignore(event);
                default:
                    Logger.assert_("Unhandled event " + event + "in state", this);
                    return false;
            }
        }
        
    }

    boolean isWanted(ANTNetworkType networkType) {
        return mNetworkTypes.contains(networkType);
    }
    
    /**
     * Returns the other network only if it is wanted, else null. With only one network wanted, a
     * scanning state therefore rests and rescans itself each time its limit is reached.
     */
    private ANTNetworkType getNextNetworkType(ANTNetworkType networkType) {
        switch (networkType) {
            case ANT_PLUS:
                if (isWanted(ANTNetworkType.SHIMANO))
                    return ANTNetworkType.SHIMANO;
                break;
            case SHIMANO:
                if (isWanted(ANTNetworkType.ANT_PLUS))
                    return ANTNetworkType.ANT_PLUS;
                break;
            default:
                break;
        }
        
        return null;
    }

    enum NotifyType {
        DISCOVERED, RSSI_CHANGED, LOST
    }

    /**
     * Posts the callback to mCallbackHandler. For RSSI_CHANGED the RSSI is read from cp when the
     * post runs, so it may be newer than the value that caused the notification.
     */
    final void notifyDiscoveryResult(final NotifyType notifyType, final ANTSensorConnectionParams cp) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (notifyType) {
                    case DISCOVERED:
                        onDeviceDiscovered(cp);
                        break;
                    case RSSI_CHANGED:
                        onDiscoveredDeviceRssiChanged(cp, cp.getRssi());
                        break;
                    case LOST:
                        onDiscoveredDeviceLost(cp);
                        break;
                }
            }
        });
    }
    
    /**
     * Holds the lock while sending state_exit to the old state, swapping, and then sending
     * state_entry to the new one. Running exit before the swap lets a scanning state release its
     * discoverer before the next state can request access. Always returns true, which callers pass
     * up as their own handleEvent result.
     */
    private boolean setState(State state) {
        synchronized (lock) {
            lock.state.handleEvent(Event.state_exit);
            logger.i("setState", lock.state, "to", state);
            lock.state = state;
            logger.setPrefix(state.toString());
            if (state.polls())
                mPoller.restart();
            else
                mPoller.stop();
            lock.state.handleEvent(Event.state_entry);
        }
        return true;
    }
    
    /**
     * A proximity of 0 stays 0, and 10 wraps to 0; any other value rises by 3, capped at 10.
     * Example: 4 becomes 7, then 10, then 0. A network with no stored value gets 0.
     */
    private void increaseSensitivity(ANTNetworkType networkType) {
        synchronized (lock) {
            Integer proximity = lock.proximities.get(networkType);
            int newProximity;
            if (proximity == null || proximity == 0 || proximity == 10)
                newProximity = 0;
            else
                newProximity = Math.min(proximity + 3, 10);
            lock.proximities.put(networkType, newProximity);
            logger.i("increaseSensitivity", proximity, "to", newProximity);
        }
    }
    
    /**
     * An unset or 0 proximity jumps to 10; otherwise it falls by 3 with a floor of 1. Example: 0
     * gives 10, then 7, 4, 1, and 1 stays 1.
     */
    private void decreaseSensitivity(ANTNetworkType networkType) {
        synchronized (lock) {
            Integer proximity = lock.proximities.get(networkType);
            int newProximity;
            if (proximity == null || proximity == 0)
                newProximity = 10;
            else if (proximity == 1)
                newProximity = 1;
            else
                newProximity = Math.max(proximity - 3, 1);
            lock.proximities.put(networkType, newProximity);
            logger.i("decreaseSensitivity", proximity, "to", newProximity);
        }
    }
    
    /**
     * Unset networks read as 0, so a network's first scan starts with proximity 0.
     */
    private int getProximity(ANTNetworkType networkType) {
        synchronized (lock) {
            Integer proximity = lock.proximities.get(networkType);
            return proximity != null ? proximity.intValue() : 0;
        }
    }
    
    /**
     * Posts the event to mThread. The current state is fetched when the runnable runs, not when it
     * is posted, so an event can reach a state entered afterwards, such as a poll queued under
     * AntPlus reaching Recovering. The handler itself runs outside the lock; setState takes the
     * lock again when needed.
     */
    final void handleEvent(final Event event, final Object ... xargs) {
        mThread.post(new Runnable() {
            @Override
            public void run() {
                State state;
                synchronized (lock) {
                    state = lock.state;
                }
                state.handleEvent(event, xargs);
            }
        });
    }
    
    /**
     * Only HARDWARE_READY makes a mapped network wanted. HARDWARE_NOT_SUPPORTED and
     * HARDWARE_NOT_ENABLED write a matching result code into the caller's map, while any other
     * hardware state, or a network type with no ANT mapping, writes nothing. When the wanted set
     * ends up empty, the posted networks_changed sends every state to Ready.
     */
    void refreshDiscoveryState(HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState,
            Set<HardwareConnectorTypes.NetworkType> wantedANeetworkTypes,
            Map<HardwareConnectorTypes.NetworkType, DiscoveryResult.DiscoveryResultCode> netTypeDiscoveryResultCodes) {
        
        // Build the new set, then drop any old ones
        Set<ANTNetworkType> newNetworkTypes = new HashSet<ANTNetworkType>();
        
        for (HardwareConnectorTypes.NetworkType wantedNetworkType : wantedANeetworkTypes) {
            ANTNetworkType antNetworkType = ANTNetworkType.fromNetworkType(wantedNetworkType);
            if (antNetworkType == null)
                continue;
            
            switch (hardwareConnectorState) {
                case HARDWARE_READY:
                    newNetworkTypes.add(antNetworkType);
                    netTypeDiscoveryResultCodes.put(wantedNetworkType, DiscoveryResult.DiscoveryResultCode.SUCCESS);
                    break;
                case HARDWARE_NOT_SUPPORTED:
                    netTypeDiscoveryResultCodes.put(wantedNetworkType, DiscoveryResult.DiscoveryResultCode.HARDWARE_NOT_SUPPORTED);
                    break;
                case HARDWARE_NOT_ENABLED:
                    netTypeDiscoveryResultCodes.put(wantedNetworkType, DiscoveryResult.DiscoveryResultCode.HARDWARE_NOT_ENABLED);
                    break;
                default:
                    break;
            }
        }
        
        // Updating in place, dropping first and then adding, keeps networks that are in both the
        // old and new sets visible throughout to the discovery thread reading concurrently.
        mNetworkTypes.retainAll(newNetworkTypes);
        mNetworkTypes.addAll(newNetworkTypes);
        
        String netStr = toString(mNetworkTypes);
        logger.i("refreshDiscoveryState", hardwareConnectorState, netStr);
        
        handleEvent(Event.networks_changed);
    }
    
    /**
     * Joins the names with single spaces inside brackets; an empty set gives "[]".
     */
    private static String toString(CopyOnWriteArraySet<ANTNetworkType> networkTypes) {
        String ret = "[";
        for (ANTNetworkType networkType : networkTypes) {
            ret += networkType + " ";
        }
        return ret.trim() + "]";
    }

    /**
     * These three callbacks run on mCallbackHandler, posted by notifyDiscoveryResult.
     */
    protected abstract void onDeviceDiscovered(ConnectionParams connectionParams);

    protected abstract void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi);

    protected abstract void onDiscoveredDeviceLost(ConnectionParams connectionParams);

}
