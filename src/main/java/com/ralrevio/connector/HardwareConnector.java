package com.ralrevio.connector;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.conn.stacks.ant.ANTStack;
import com.ralrevio.connector.conn.stacks.btle.BTLEStack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.Features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Entry point API for Connector.
 * 
 * Internally deals with discovering sensors for all the different network types.
 * 
 */
public class HardwareConnector {

    /**
     * Shared logger; the stack observer and the runnables in this package log through it too.
     */
    static final Logger logger = new Logger("HardwareConnector");

    /**
     * Observer for hardware state changes and firmware update requirements
     */
    public static interface Listener {

        /**
         * Called whenever state of a hardware component changes.
         * 
         * @param networkType
         * @param state
         */
        public void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState state);

        /**
         * Called when a connection to a device fails because it needs to be updated first.
         * 
         * @param sensorConnection
         * @param currentDfuRevision
         * @param recommendedDfuRevision
         */
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentDfuRevision,
                String recommendedDfuRevision);
    }

    /** Lock guarding the context. */
    private static class MustLock {
        /**
         * Non-null only while the connector is initialised. isInitialized reads it under this
         * object's monitor, and null means shut down.
         */
        Context context;

        MustLock() {
            this.context = null;
        }
    }

    /**
     * One listener's interest in one network type. Equality covers only the listener and the
     * network type. Calling startDiscovery again with the same pair adds nothing to the set and
     * keeps the existing onDeviceDiscoveredSent.
     */
    static class DiscoveryRequest {

        final DiscoveryListener listener;

        final NetworkType networkType;

        /**
         * IDs already reported to this listener through onDeviceDiscovered. An RSSI update uses it
         * to send a missed discovery exactly once per ID.
         */
        final CopyOnWriteArraySet<String> onDeviceDiscoveredSent = new CopyOnWriteArraySet<String>();

        private DiscoveryRequest(DiscoveryListener listener, NetworkType networkType) {
            this.listener = listener;
            this.networkType = networkType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            DiscoveryRequest that = (DiscoveryRequest) o;

            if (!listener.equals(that.listener))
                return false;
            return networkType == that.networkType;

        }

        @Override
        public int hashCode() {
            // Must hash the same two fields equals compares, or set membership breaks.
            int result = listener.hashCode();
            result = 31 * result + networkType.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "DiscoveryRequest [" + networkType + " " + listener + "]";
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // Instance
    // /////////////////////////////////////////////////////////////////////////////////////

    private MustLock mLock;

    Listener mListener;

    Handler mCallbackHandler;

    /**
     * Copy-on-write, so the observer callbacks can iterate while requests are added or removed.
     * Each loop sees a snapshot and never throws on concurrent change.
     */
    CopyOnWriteArraySet<DiscoveryRequest> mDiscoveryRequests;

    Map<NetworkType, Stack> mStacks;

    /**
     * Sets the connector up for the given context with its ANT and BTLE stacks, which report to
     * it through one stack observer.
     */
    public HardwareConnector(Context context, Listener listener) {
        mLock = new MustLock();
        mLock.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = listener;
        mCallbackHandler = Handler.main("HardwareConnector");
        mDiscoveryRequests = new CopyOnWriteArraySet<DiscoveryRequest>();
        mStacks = new HashMap<NetworkType, Stack>();
        final HardwareConnectorStackObserver stackObserver = new HardwareConnectorStackObserver();
        stackObserver.hardwareConnector = this;
        mStacks.put(NetworkType.ANT, new ANTStack(mLock.context, stackObserver));
        mStacks.put(NetworkType.BTLE, new BTLEStack(mLock.context, stackObserver));
    }

    /**
     * The connection for these params, held or made by the stack of their network type; null
     * when the connector is shut down or no stack serves that type.
     */
    public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
        if (!isInitialized()) {
            logger.e("requestSensorConnection HardwareConnector is shutdown", connectionParams);
            return null;
        }
        // Shimano devices are on the ANT stack.
        final NetworkType networkType = connectionParams.getNetworkType();
        final Stack stack = mStacks.get(networkType.isAnt() ? NetworkType.ANT : networkType);
        if (stack == null) {
            logger.e("requestSensorConnection no stack for", networkType);
            return null;
        }
        return stack.requestSensorConnection(connectionParams, listener);
    }

    /**
     * @return the current connection of any stack for these params, or null
     */
    public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
        for (Stack stack : mStacks.values()) {
            for (SensorConnection sensorConnection : stack.getSensorConnections()) {
                if (sensorConnection.getConnectionParams().equals(connectionParams)) {
                    return sensorConnection;
                }
            }
        }
        return null;
    }

    /**
     * Stops the discovery requests of every listener.
     */
    public void stopDiscovery() {
        if (!isInitialized()) {
            logger.e("stopDiscovery HardwareConnector is shutdown");
            return;
        }
        logger.i("stopDiscovery all");
        mDiscoveryRequests.clear();
        refreshDiscoveryStates();
    }

    public void disconnectAllSensors() {
        for (Stack stack : mStacks.values()) {
            for (SensorConnection sensorConnection : stack.getSensorConnections()) {
                sensorConnection.disconnect();
            }
        }
    }

    /**
     * Ends the connector: after this, isInitialized is false and every request is refused.
     */
    public void shutdown() {
        logger.i("shutdown");
        mDiscoveryRequests.clear();
        refreshDiscoveryStates();
        synchronized (mLock) {
            mLock.context = null;
        }
    }

    /**
     * Refreshes the discovery state of every stack from the current discovery requests, and drops the requests of
     * network types whose discovery failed.
     * 
     * @return the discovery result per network type
     */
    final DiscoveryResult refreshDiscoveryStates() {
        // Several listeners on one type count once here.
        final Set<NetworkType> clientNetworkTypes = new HashSet<NetworkType>();

        for (DiscoveryRequest discoveryRequest : mDiscoveryRequests) {
            logger.d("refreshDiscoveryStates", discoveryRequest);
            clientNetworkTypes.add(discoveryRequest.networkType);
        }

        Map<NetworkType, DiscoveryResultCode> discoveryResults = new HashMap<NetworkType, DiscoveryResultCode>();
        for (Stack stack : mStacks.values()) {
            // Each stack writes its result codes into this shared map, which is read below.
            stack.refreshDiscoveryState(clientNetworkTypes, discoveryResults);
        }

        for (Entry<NetworkType, DiscoveryResultCode> entry : discoveryResults.entrySet()) {
            NetworkType networkType = entry.getKey();
            DiscoveryResultCode resultCode = entry.getValue();

            // A failed type loses the requests of every listener on it. The failure still appears
            // in the returned result, and the log line is written only if something was removed.
            if (!resultCode.success()) {
                if (removeDiscoveryRequests(networkType)) {
                    logger.e("refreshDiscoveryStates", networkType, resultCode, "clearing discovery clients");
                }
            }
        }

        return new DiscoveryResult(discoveryResults);
    }

    /**
     * Removes the requests of all listeners for the given types. Matches are collected first and
     * removed afterwards. Returns false when no types are given or nothing matched.
     */
    final boolean removeDiscoveryRequests(NetworkType... networkTypes) {
        final List<DiscoveryRequest> removes = new ArrayList<HardwareConnector.DiscoveryRequest>();

        for (NetworkType networkType : networkTypes) {
            for (DiscoveryRequest discoveryRequest : mDiscoveryRequests) {
                if (discoveryRequest.networkType == networkType) {
                    removes.add(discoveryRequest);
                }
            }
        }
        boolean removed = false;
        for (DiscoveryRequest discoveryRequest : removes) {
            logger.i("removeDiscoveryRequests removing", discoveryRequest);
            removed |= mDiscoveryRequests.remove(discoveryRequest);
        }

        return removed;
    }

    /**
     * True while any listener holds a request for this type.
     */
    public boolean isDiscovering(NetworkType networkType) {
        for (DiscoveryRequest discoveryRequest : mDiscoveryRequests) {
            if (discoveryRequest.networkType.equals(networkType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the connector has been initialised
     */
    public boolean isInitialized() {
        synchronized (mLock) {
            return mLock.context != null;
        }
    }

    /**
     * Starts discovery on a list of network types for the given listener. Network types whose stack is disabled by
     * feature flags are skipped.
     * 
     * @param discoveryListener discovery listener
     * @param networkTypes list of network types to discover.
     * @return discovery result for the network types; empty if no network types were given or the connector is not
     *         initialised.
     */
    public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
        // An empty type list returns an empty result before any state is touched.
        if (networkTypes.length == 0) {
            logger.e("startDiscovery no networkTypes", discoveryListener);
            return new DiscoveryResult();
        }

        if (!isInitialized()) {
            logger.e("startDiscovery HardwareConnector is shutdown", discoveryListener, Arrays.toString(networkTypes));
            return new DiscoveryResult();
        }

        logger.i("startDiscovery", discoveryListener, Arrays.toString(networkTypes));

        // Branch order matters. ANT_SHIMANO also counts as ANT, so while feature 17 is enabled it
        // is skipped by the ANT branch before feature 19 is checked. Skipped types get no request.
        for (NetworkType networkType : networkTypes) {

            if (networkType.isSim() && !Features.isEnabled(14)) {
                logger.i("startDiscovery SIM stack disabled");
            } else if (networkType.isAnt() && Features.isEnabled(17)) {
                logger.i("startDiscovery ANT stack disabled", networkType);
            } else if (networkType.isAntShimano() && !Features.isEnabled(19)) {
                logger.i("startDiscovery SHIMANO disabled", networkType);
            } else if (networkType.isBtle() && Features.isEnabled(18)) {
                logger.i("startDiscovery BTLE stack disabled");
            } else {
                mDiscoveryRequests.add(new DiscoveryRequest(discoveryListener, networkType));
            }
        }

        // Runs even when every type was skipped.
        return refreshDiscoveryStates();
    }

    /**
     * Stop all discovery requests of the given listener
     */
    public void stopDiscovery(DiscoveryListener discoveryListener) {
        if (!isInitialized()) {
            logger.e("stopDiscovery HardwareConnector is shutdown", discoveryListener);
            return;
        }

        logger.i("stopDiscovery", discoveryListener);

        // Collected first, then removed. This drops the listener's requests on every network type.
        final List<DiscoveryRequest> deletes = new ArrayList<HardwareConnector.DiscoveryRequest>();
        for (DiscoveryRequest dis : mDiscoveryRequests) {
            if (dis.listener.equals(discoveryListener)) {
                deletes.add(dis);
            }
        }

        for (DiscoveryRequest delete : deletes) {
            mDiscoveryRequests.remove(delete);
        }

        // Lets the stacks see the reduced set of requested types.
        refreshDiscoveryStates();
    }

}
