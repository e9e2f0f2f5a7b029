/*
 * Binds to the connection service with BIND_AUTO_CREATE at construction, keeps the instance once
 * the binder arrives, and forwards each call to it. While unbound, every call returns null, false
 * or an empty list, and the Listener is told when the service arrives or goes away.
 */
package com.ixmevel.callevel.rflkt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

import java.util.ArrayList;
import java.util.Collection;

public class WahooConnectionServiceConnection {
    private final Context mContext;
    private final Listener mListener;

    public interface Listener {
        void onWahooConnectorServiceConnected(WahooConnectionService wahooConnectionService);

        void onWahooConnectorServiceDisconnected();
    }

    public WahooConnectionServiceConnection(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
        // Binding is asynchronous: the service reference stays null until onServiceConnected runs,
        // so calls made right after construction return defaults.
        context.bindService(new Intent(context, WahooConnectionService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Set and cleared only by the two callbacks below.
     */
    private WahooConnectionService mHardwareConnectorService = null;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds because the service's onBind returns its own binder to a client in
            // the same process.
            WahooConnectionService.WahooConnectionServiceBinder binder = (WahooConnectionService.WahooConnectionServiceBinder) iBinder;
            mHardwareConnectorService = binder.getService();
            mListener.onWahooConnectorServiceConnected(mHardwareConnectorService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared before the listener is told, so any call it makes sees the unbound state.
            mHardwareConnectorService = null;
            mListener.onWahooConnectorServiceDisconnected();
        }
    };

    public SensorConnection connectSensor(ConnectionParams connectionParams) {
        if (mHardwareConnectorService != null) {
            return mHardwareConnectorService.connectSensor(connectionParams);
        }
        return null;
    }

    public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
        if (mHardwareConnectorService != null) {
            return mHardwareConnectorService.getSensorConnection(connectionParams);
        }
        return null;
    }

    public void disconnectSensor(ConnectionParams connectionParams) {
        if (mHardwareConnectorService != null) {
            mHardwareConnectorService.disconnectSensor(connectionParams);
        }
    }

    public boolean enableDiscovery(boolean enable) {
        // False both when unbound and when the service has no connector.
        return mHardwareConnectorService != null && mHardwareConnectorService.enableDiscovery(enable);
    }

    public boolean isDiscovering() {
        return mHardwareConnectorService != null && mHardwareConnectorService.isDiscovering();
    }

    public Collection<ConnectionParams> getDiscoveredConnectionParams() {
        // An empty list rather than null while unbound, matching the service's own behavior.
        return mHardwareConnectorService != null ? mHardwareConnectorService.getDiscoveredConnectionParams() : new ArrayList<ConnectionParams>();
    }

    public Collection<SensorConnection> getSensorConnections() {
        return mHardwareConnectorService != null ? mHardwareConnectorService.getSensorConnections() : new ArrayList<SensorConnection>();
    }

    public WahooConnectionService getHardwareConnectorService() {
        return mHardwareConnectorService;
    }
}
