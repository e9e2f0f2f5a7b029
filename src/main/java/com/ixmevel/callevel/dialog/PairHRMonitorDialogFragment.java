/*
 * Lists the Bluetooth heart-rate monitors the device manager has already found and pairs the one
 * the user taps. onAttach requires a host that implements CallbackListener, so the click handler
 * can notify it without a null check after it sets the paired device and starts monitoring.
 */
package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

import java.util.List;

/**
 * Dialog Fragment used to allow the user to pair their bluetooth HR monitor to the app
 */
public class PairHRMonitorDialogFragment extends BaseDialogFragment{
    
    private CallbackListener callbackListener;

    public interface CallbackListener{
        void onHRMPairingStateChanged();
    }

    public static PairHRMonitorDialogFragment newInstance() {
        return new PairHRMonitorDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing listener fails at attach time instead of at the unguarded call in the click
        // handler.
        callbackListener = FragmentUtils.getParent( this, CallbackListener.class);

        if(callbackListener == null){
            throw new InvalidFragmentParentException(PairHRMonitorDialogFragment.class, CallbackListener.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BluetoothDeviceManager bluetoothDeviceManager = BluetoothDeviceManager.getInstance(getActivity());
        // The list is read once, so devices found later do not appear until the dialog is rebuilt;
        // if the list is empty, the dialog shows only its title.
        final List<BluetoothDeviceManager.BluetoothHRM> bluetoothDeviceList = bluetoothDeviceManager.getDevicesFound();
        // The label array keeps the same indexes as bluetoothDeviceList, so a tapped row selects
        // the matching device.
        CharSequence[] charSequences = new CharSequence[bluetoothDeviceList.size()];

        for(int i = 0; i < bluetoothDeviceList.size(); i++){
            String deviceName = bluetoothDeviceList.get(i).getDevice().getName();
            // A null or empty name falls back to the localized unknown-device label; two unnamed
            // monitors would both show that label.
            if(deviceName != null && !deviceName.isEmpty()){
                charSequences[i] = deviceName;
            } else {
                charSequences[i] = getString(R.string.bluetooth_unknownDevice);
            }

        }

        return new RKAlertDialogBuilder(getActivity())
                .setItems(charSequences, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index. The device is paired before monitoring
                        // starts, and the host is notified last, once the new pairing is in place.
                        bluetoothDeviceManager.setPairedHrm(bluetoothDeviceList.get(which));
                        bluetoothDeviceManager.startMonitoring();
                        dialog.dismiss();
                        callbackListener.onHRMPairingStateChanged();

                    }
                })
                .setTitle(R.string.bluetooth_pairDeviceTitle)
                .create();
    }
}
