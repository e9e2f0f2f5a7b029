/*
 * Shows the devices known to the shared EchoClientManager and lets the user connect to or
 * disconnect from each one. The fragment registers as the manager's listener in onCreate and
 * answers discovery, connection-state and service callbacks by calling refreshView. refreshView
 * shows or hides the progress bar and rebuilds the adapter's list from the manager's current
 * connections and discovered devices. Discovery is switched on in onResume and when the
 * service-connected callback arrives, and switched off in onPause. Connection-state changes are
 * passed on to RKWearableManager. Firmware prompts are shown as a dialog, and onUpgrade handles
 * the upgrade responses that arrive over the event bus while the fragment is started.
 */
package com.ixmevel.callevel.echo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.dialog.RFLKTFirmareUpdateDialog;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.squareup.otto.Subscribe;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.WahooUtilityLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EchoDiscoverFragment extends BaseFragment implements EchoClientManagerListener {

    private static final Logger L = new Logger( EchoDiscoverFragment.class );

    /**
     * Set in onCreate and used by every callback and by the adapter, so it is null until onCreate
     * has run.
     */
    private EchoClientManager echoManager = null;

    /**
     * Assigned in onCreateView; refreshView uses this field and the adapter, so it needs
     * onCreateView to have run.
     */
    private ProgressBar mDiscoveringProgress;
    private DiscoveryListAdapter mDiscoveryListAdapter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The listener is added before connect is called, so callbacks raised from the connection
        // can reach this fragment.
        echoManager = EchoClientManager.getInstance();
        echoManager.addListener(this);
        echoManager.connect(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Passing a null parent means the root's layout attributes are not resolved against the
        // container; the fragment framework attaches the returned view.
        View view = inflater.inflate( R.layout.fragment_echo_discover, null );

        mDiscoveringProgress = (ProgressBar) view.findViewById( R.id.discoveringProgress );

        // The adapter starts empty and is filled only when refresh is called through refreshView.
        mDiscoveryListAdapter = new DiscoveryListAdapter(getActivity());
        ListView discoveredList = (ListView) view.findViewById( R.id.discoveredList );
        discoveredList.setAdapter( mDiscoveryListAdapter );

        return view;
    }

    /**
     * Any change to the discovered set rebuilds and re-sorts the whole list rather than inserting
     * one row.
     */
    @Override
    public void onDeviceDiscovered(ConnectionParams connectionParams){
        refreshView();
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams){
        refreshView();
    }

    /**
     * Signal-strength changes are ignored, so rows are not redrawn for them.
     */
    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams){}

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType){}

    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {

        // Only CONNECTED and DISCONNECTED change the wearable manager's device list; CONNECTING
        // and DISCONNECTING only refresh the view.
        RKWearableManager wearableMgr = RKWearableManager.getInstance(getActivity().getApplicationContext());

        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED){
            wearableMgr.addConnectedDevice(echoManager);
            //try to set up the wearable
            wearableMgr.setup();
        }else if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.DISCONNECTED){
            wearableMgr.removeConnectedDevice(echoManager);
        }
        refreshView();
    }

    @Override
    public void onWahooConnectorServiceConnected(WahooConnectionService wahooConnectionService){
        // Discovery is requested here as well as in onResume, which covers a service connection
        // that arrives after the fragment has already resumed.
        echoManager.enableDiscovery(true);
        refreshView();
    }

    @Override
    public void onWahooConnectorServiceDisconnected(){}

    @Override
    public void onStart() {
        super.onStart();

        // Registration is bounded by onStart and onStop, so onUpgrade only receives responses
        // while the fragment is started.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Discovery runs only while the fragment is resumed; refreshView then updates the progress
        // bar to match.
        echoManager.enableDiscovery(true);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();

        echoManager.enableDiscovery(false);
        refreshView();
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in onCreate, so manager callbacks stop reaching this fragment
        // once it is destroyed.
        echoManager.removeListener( this );

        super.onDestroy();
    }

    /**
     * Rebuilds both parts of the screen from the manager's current state.
     */
    private void refreshView() {
        boolean discovering = echoManager.isDiscovering();
        // INVISIBLE rather than GONE keeps the progress bar's layout space, so the list does not
        // shift when discovery starts or stops.
        int dv = discovering ? View.VISIBLE : View.INVISIBLE;
        mDiscoveringProgress.setVisibility( dv );

        mDiscoveryListAdapter.refresh();
    }

    @Override
    public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersionNumber, String requiredVersionNumber){

        // Builds the dialog from a title, a description and two button labels, the last being the
        // update label, and shows it on the child fragment manager. The version strings are not
        // used.
        RFLKTFirmareUpdateDialog.newInstance(getString(R.string.rflkt_firmware_update_availible_dialog_title), getString(R.string.rflkt_firmware_update_availible_dialog_description),
                getString(2131689945), getString(R.string.rflkt_firmware_update_availible_dialog_button_update)).show(getChildFragmentManager());
    }

    @Subscribe
    public void onUpgrade(final RFLKTFirmareUpdateDialog.RFLKTUpgradeResponse upgradeType){
        // Only the UPDATE response launches the utility; any other response does nothing.
        if(upgradeType == RFLKTFirmareUpdateDialog.RFLKTUpgradeResponse.UPDATE){
            WahooUtilityLauncher.launch(getActivity());
        }
    }

    /**
     * Keeps its own list and overrides getCount and getItem, so the ArrayAdapter's internal
     * storage stays empty; the 0 resource id is unused because getView inflates its own rows.
     */
    private class DiscoveryListAdapter extends ArrayAdapter<ConnectionParams> {
        /**
         * Merged, de-duplicated and name-sorted list of connected and discovered devices, rebuilt
         * on each refresh.
         */
        private List<ConnectionParams> mDiscoveredConnectionParams = new ArrayList<ConnectionParams>();

        public DiscoveryListAdapter(Context context) {
            super( context, 0 );
        }

        @Override
        public int getCount() {
            return mDiscoveredConnectionParams.size();
        }

        @Override
        public ConnectionParams getItem( int position ) {
            return mDiscoveredConnectionParams.get( position );
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent ) {
            final ConnectionParams params = getItem( position );
            final Button connect;

            // A new row is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from( getContext() ).inflate( R.layout.fragment_echo_discovered_listitem, null );

            TextView name = (TextView) view.findViewById( R.id.name );
            connect = (Button) view.findViewById( R.id.connect );

            connect.setOnClickListener(null);


            name.setText( params.getName() );

            // A device with a connection object takes its label, enabled flag and background from
            // the connection state. CONNECTING and DISCONNECTING disable the button, so it cannot
            // be clicked mid-transition. Without a connection, the label is Connect while the
            // device is still discovered and empty otherwise; in those two cases the enabled flag
            // is left as the layout sets it.
            SensorConnection sensorConnection = echoManager.getSensorConnection(params);
            if ( null != sensorConnection ) {
                switch( sensorConnection.getConnectionState() ) {
                    case CONNECTED:
                        connect.setText( getResources().getString(R.string.disconnect) );
                        connect.setEnabled( true );
                        connect.setBackgroundResource(2130837628);
                        break;
                    case CONNECTING:
                        connect.setText( getResources().getString(R.string.connecting) );
                        connect.setEnabled( false );
                        connect.setBackgroundResource(2130837628);
                        break;
                    case DISCONNECTED:
                        connect.setText( getResources().getString(R.string.connect) );
                        connect.setEnabled( true );
                        connect.setBackgroundResource(2130837629);
                        break;
                    case DISCONNECTING:
                        connect.setText( getResources().getString(R.string.disconnecting) );
                        connect.setEnabled( false );
                        connect.setBackgroundResource(2130837628);
                        break;
                    default:
                        break;
                }
            } else if ( echoManager.getDiscoveredConnectionParams().contains( params ) ) {
                connect.setText( getResources().getString(R.string.connect) );
            } else {
                connect.setText( "" );
            }

            connect.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick( View view ) {
                    // The action is chosen from the button's current label. A Connect label saves
                    // the params and connects. Any other label, including Disconnect and the empty
                    // one, clears the saved connection and disconnects.
                    if ( connect.getText().equals(getResources().getString(R.string.connect)) ) {
                        // The params are persisted before the connect request.
                        RKPreferenceManager.getInstance(getContext()).saveEchoConnection(params);
                        echoManager.connectSensor( params );
                    } else {
                        RKPreferenceManager.getInstance(getContext()).removeEchoConnection();
                        echoManager.disconnectSensor( params );
                    }
                    // Redraws at once so the label reflects the state that follows the request.
                    refreshView();
                }
            } );

            return view;
        }

        /**
         * Connected devices go in first, then discovered devices not already present, with
         * contains relying on ConnectionParams equality. Example: connections [B] and discovered
         * [A, B] give [B, A], which sorts to [A, B].
         */
        void refresh() {
            mDiscoveredConnectionParams.clear();

            for  (SensorConnection sensorConnection : echoManager.getSensorConnections()) {
                ConnectionParams connectionParams = sensorConnection.getConnectionParams();
                if (!mDiscoveredConnectionParams.contains(connectionParams)) {
                    mDiscoveredConnectionParams.add(connectionParams);
                }
            }

            for (ConnectionParams params : echoManager.getDiscoveredConnectionParams()) {
                if (!mDiscoveredConnectionParams.contains(params)) {
                    mDiscoveredConnectionParams.add(params);
                }
            }

            // String.compareTo is case-sensitive, so a name such as "Zeta" sorts before "alpha".
            Collections.sort(mDiscoveredConnectionParams, new Comparator<ConnectionParams>() {
                @Override
                public int compare(ConnectionParams lhs, ConnectionParams rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            // Tells the ListView to re-query getCount and getView for every row.
            notifyDataSetChanged();
        }
    }
}
