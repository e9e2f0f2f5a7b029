/*
 * Lists display-type sensors from the shared RflktClientManager singleton and lets the user
 * connect or disconnect each one. The fragment registers as the manager's listener for its whole
 * life. Every discovery, loss, connection-state or service callback ends in refreshView, which
 * rebuilds the adapter's list from the manager. Discovery runs only while the fragment is resumed,
 * and it is also switched on when the connector service connects. A firmware-update request opens
 * a dialog, and the user's answer comes back over the EventBus to onUpgrade, which is registered
 * only between onStart and onStop.
 */
package com.ixmevel.callevel.rflkt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.dialog.RFLKTFirmareUpdateDialog;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.EchoDiscoverFragmentBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.squareup.otto.Subscribe;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.WahooUtilityLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the Discovery list for Echo BT devices
 *
 */
public class RflktDiscoverFragment extends BaseFragment implements RflktClientManagerListener {

    private RflktClientManager rflktManager;
    private EchoDiscoverFragmentBinding binding = null;
    private DiscoveryListAdapter discoveryListAdapter;

    private BTLEConnectionParams runx50ConnectionParams;

    /**
     * Callbacks can arrive while no view exists, between onDestroyView and the next onCreateView.
     * The binding check turns those calls into no-ops, and because the adapter is created together
     * with the binding it is set whenever the binding is.
     */
    private void refreshView() {
        if (binding == null) {
            return;
        }
        boolean isDiscovering = rflktManager.isDiscovering();
        binding.dfDiscovering.setVisibility(isDiscovering ? View.VISIBLE : View.INVISIBLE);

        discoveryListAdapter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rflktManager = RflktClientManager.getInstance();
        // The listener is added before connect so the service-connected callback, which enables
        // discovery, reaches this fragment.
        rflktManager.addListener(this);

        // The application context is used so the manager's connection is not tied to this
        // activity.
        rflktManager.connect(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EchoDiscoverFragmentBinding.inflate(inflater);

        discoveryListAdapter = new DiscoveryListAdapter(getActivity());
        binding.dfList.setAdapter(discoveryListAdapter);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // This pairs with addListener in onCreate; without it the singleton manager would keep
        // calling a destroyed fragment.
        this.rflktManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes refreshView skip all work until a new view is created.
        binding = null;
    }

    @Override
    public void onDeviceDiscovered(ConnectionParams connectionParams) {
        refreshView();
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
        refreshView();
    }

    /**
     * A signal-strength change does not alter the list contents, so no refresh is done.
     */
    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams) {
    }

    @Override
    public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersion, String recommendedVersion) {
        RFLKTFirmareUpdateDialog rflktFirmareUpdateDialog = RFLKTFirmareUpdateDialog.newInstance(
                getString(R.string.rflkt_updateTitle),
                getString(R.string.rflkt_updateMessage),
                getString(R.string.global_cancel),
                getString(R.string.rflkt_udpdate));
        rflktFirmareUpdateDialog.setSensorConnection(sensorConnection);
        // The user's choice is not returned here; it arrives as an RFLKTUpgradeResponse on the
        // EventBus and is handled in onUpgrade.
        rflktFirmareUpdateDialog.show(getChildFragmentManager());
    }

    @Override
    public void onNewCapabilityDetected(SensorConnection device, Capability.CapabilityType capabilityType) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Discovery is turned off when the fragment leaves the foreground and back on in onResume.
        rflktManager.enableDiscovery(false);
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();

        rflktManager.enableDiscovery(true);
        refreshView();
    }

    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        RKWearableManager wearableManager = RKWearableManager.getInstance(getActivity().getApplicationContext());

        // On CONNECTED the manager is added to the wearable manager and setup runs, and on
        // DISCONNECTED it is removed. Other states, such as CONNECTING, only refresh the buttons.
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            wearableManager.addConnectedDevice(rflktManager);
            wearableManager.setup();
        } else if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.DISCONNECTED) {
            wearableManager.removeConnectedDevice(rflktManager);
        }

        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onUpgrade(RFLKTFirmareUpdateDialog.RFLKTUpgradeResponse response) {
        if (response.getResponseEnum() == RFLKTFirmareUpdateDialog.RFLKTUpgradeResponseEnum.UPDATE) {
            // Only an UPDATE answer opens the utility, for the sensor the dialog was created with;
            // any other answer is ignored.
            WahooUtilityLauncher.launch(getActivity(), response.getSensorConnection());
        }
    }

    @Override
    public void onWahooConnectorServiceConnected(WahooConnectionService hardwareConnectorService) {
        // The service can connect after onResume has already run, so discovery is enabled again
        // here once the connection exists.
        rflktManager.enableDiscovery(true);
        refreshView();
    }

    @Override
    public void onWahooConnectorServiceDisconnected() { }

    /**
     * The adapter keeps its own list and overrides getCount and getItem, so ArrayAdapter's
     * internal storage stays empty and unused.
     */
    private class DiscoveryListAdapter extends ArrayAdapter<ConnectionParams> {

        private final LayoutInflater layoutInflater;
        private List<ConnectionParams> discoveredConnectionParams = new ArrayList<>();

        DiscoveryListAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0);
            this.layoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return discoveredConnectionParams.size();
        }

        @Override
        public ConnectionParams getItem(int position) {
            return discoveredConnectionParams.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ConnectionParams params = getItem(position);

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.echo_discovered_device_item, null);
            }

            TextView nameView = (TextView) convertView.findViewById(R.id.ddi_name);
            final Button connect = (Button) convertView.findViewById(R.id.ddi_connect);
            // Rows are recycled, so the previous row's click listener is cleared before the row is
            // bound to new params.
            connect.setOnClickListener(null);

            nameView.setText(params.getName());

            SensorConnection sensorConnection = rflktManager.getSensorConnection(params);

            // CONNECTED shows an enabled gray Disconnect button, while CONNECTING and
            // DISCONNECTING show a disabled gray label. DISCONNECTED, any other state and having
            // no connection all show an enabled green Connect button.
            if(sensorConnection != null) {
                switch (sensorConnection.getConnectionState()){
                    case CONNECTED:
                        connect.setText(getResources().getString(R.string.echo_ddiDisconnect));
                        connect.setEnabled(true);
                        connect.setBackgroundResource(R.drawable.btn_gray_background);
                        break;
                    case CONNECTING:
                        connect.setText(getResources().getString(R.string.echo_ddiConnecting));
                        connect.setEnabled(false);
                        connect.setBackgroundResource(R.drawable.btn_gray_background);
                        break;
                    case DISCONNECTED:
                        connect.setText(getResources().getString(R.string.echo_ddiConnect));
                        connect.setEnabled(true);
                        connect.setBackgroundResource(R.drawable.btn_green_background);
                        break;
                    case DISCONNECTING:
                        connect.setText(getResources().getString(R.string.echo_ddiDisconnecting));
                        connect.setEnabled(false);
                        connect.setBackgroundResource(R.drawable.btn_gray_background);
                        break;
                    default:
                        connect.setText(getResources().getString(R.string.echo_ddiConnect));
                        connect.setEnabled(true);
                        connect.setBackgroundResource(R.drawable.btn_green_background);
                        break;
                }
            }else{
                connect.setText(getResources().getString(R.string.echo_ddiConnect));
                connect.setEnabled(true);
                connect.setBackgroundResource(R.drawable.btn_green_background);
            }

            connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is chosen from the button's label. A row that shows Connect saves
                    // the params as the echo connection and connects. A row that shows Disconnect
                    // removes the saved connection and disconnects. Disabled rows in the
                    // transitional states cannot be clicked.
                    if (connect.getText().equals(getResources().getString(R.string.echo_ddiConnect))) {
                        RKPreferenceManager.getInstance(getContext()).saveEchoConnection(params);
                        rflktManager.connectSensor(params);
                    } else {
                        RKPreferenceManager.getInstance(getContext()).removeEchoConnection();
                        rflktManager.disconnectSensor(params);
                    }

                    refreshView();
                }

            });

            return convertView;
        }

        void refresh() {
            // The list is rebuilt from scratch on every call rather than updated in place.
            discoveredConnectionParams.clear();

            /*
             * Display sensors that are connected come first, followed by
             * display sensors that are still being discovered; duplicates are skipped.
             */

            for(SensorConnection sensorConnection : rflktManager.getSensorConnections()) {
                ConnectionParams connectionParams = sensorConnection.getConnectionParams();
                // Sensors whose type is not DISPLAY are left out of the list.
                if (connectionParams.getSensorType() != HardwareConnectorTypes.SensorType.DISPLAY) {
                    continue;
                }
                // Duplicates are detected with contains, which relies on ConnectionParams
                // equality, so a sensor that is both connected and discovered appears once.
                if (!this.discoveredConnectionParams.contains(connectionParams)) {
                    this.discoveredConnectionParams.add(connectionParams);
                }
            }

            for(ConnectionParams connectionParams : rflktManager.getDiscoveredConnectionParams()) {
                if (connectionParams.getSensorType() != HardwareConnectorTypes.SensorType.DISPLAY) {
                    continue;
                }
                if (!this.discoveredConnectionParams.contains(connectionParams)) {
                    this.discoveredConnectionParams.add(connectionParams);
                }
            }

            //add the RUNX50 params to the discovered list if they are present
            if (runx50ConnectionParams != null &&
                    !this.discoveredConnectionParams.contains(runx50ConnectionParams)) {
                this.discoveredConnectionParams.add(runx50ConnectionParams);
            }

            // The final order is by name alone. The loop order above only decides which equal
            // instance is kept, because the connected entry is added first.
            Collections.sort(discoveredConnectionParams, new Comparator<ConnectionParams>() {

                @Override
                public int compare(ConnectionParams lhs,
                                   ConnectionParams rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            notifyDataSetChanged();
        }
    }
}
