/*
 * Finds a heart-rate monitor, connects to it over either a Bluetooth Classic RFCOMM socket or a
 * BLE GATT connection, and turns its readings into bpm values. Scanning fills devicesFound with
 * the first usable bonded device plus LE scan results, and a device whose address matches the
 * stored last-connected monitor becomes the paired and connected HRM, after which monitoring
 * restarts. startMonitoring goes through connectWithChecks and connect, which either starts a
 * ConnectThread that hands its socket to a ReadThread, or opens GATT and waits for
 * BLEGattCallback. Both paths feed setLastReadBpm, and the started, monitoring and connecting
 * flags, shared by threads and callbacks, drive retries and reconnects.
 */
package com.ixmevel.callevel.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class for managing Bluetooth devices and connections.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceManager implements BleHeartRateStateProvider {
    static private final String TAG = "BluetoothDeviceManager";

    // Basic Bluetooth Classic serial port profile UUID
    private final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // BLE HR SERVICE UUID
    private final static UUID BLE_HR_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    // BLE HR MEASUREMENT CHARACTERISTIC UUID
    private final static UUID BLE_HR_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");
    // BLE HR CCC DESCRIPTOR UUID
    private final static UUID BLE_HR_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");


    /**
     * Lazily created process-wide instance; getInstance builds it from the first context it is
     * given and later contexts are ignored.
     */
    private static BluetoothDeviceManager instance;
    private final Context context;
    private RKPreferenceManager preferenceManager;
    private LocalBroadcastManager localBroadcastManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Candidates shown to the user, keyed by address through BluetoothHRM.equals; cleared at the
     * start of each scan, on stopMonitoring and on a GATT disconnect.
     */
    private List<BluetoothHRM> devicesFound;
    /**
     * Device that connect() targets; when it is null, connect() falls back to pairedHrm.
     */
    private BluetoothDevice connectedHrm;
    /**
     * Device last chosen through setPairedHrm, whose address is also stored in preferences.
     */
    private BluetoothDevice pairedHrm;
    /**
     * Open GATT client for a BLE connection; set in connect() and disconnected, closed and nulled
     * by stopMonitoring and reconnectMonitoring.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Picks the transport in connect(): true opens GATT, false opens an RFCOMM socket; set from
     * the chosen BluetoothHRM in setPairedHrm.
     */
    private boolean isBleConnection;

    /**
     * Running socket reader, or null; ReadThread.run sets it back to null when it exits.
     */
    private ReadThread connectedThread;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BluetoothGattCallback gattCallback;

    /**
     * True while monitoring has been requested; the connect and read threads check it to decide
     * whether to retry after a failure.
     */
    private boolean started;
    /**
     * True while readings are flowing, either while ReadThread's loop runs or once BLE
     * notifications have been enabled.
     */
    private boolean monitoring;
    /**
     * Guards connectWithChecks so only one connection attempt chain runs at a time.
     */
    private boolean connecting;

    /**
     * -1 means no current reading; it is reset at the start and end of each read session and on a
     * GATT disconnect.
     */
    private int lastReadBpm = -1;
    /**
     * Final and set to NOT_CONNECTED, so getConnectionStatus always returns that value.
     */
    private final HRMStatusEnum hrmStatus = HRMStatusEnum.NOT_CONNECTED;
    /**
     * Each accepted bpm is pushed here; as a BehaviorSubject it replays the latest value to each
     * new subscriber.
     */
    private final BehaviorSubject<Integer> heartRateSubject = BehaviorSubject.create();

    /**
     * Counts out-of-range readings in a row; an accepted reading resets it to 0 and ReadThread
     * gives up the socket once it exceeds 10.
     */
    private int numBadContiguousReadCount;
    /**
     * Attempt count for the current chain; connectWithChecks resets it and connect() stops after
     * 25 attempts.
     */
    private int numConnectRetrys;
    private boolean googleFitnessConnected = false;

    /**
     * Pairs a found device with the transport it was found on, so setPairedHrm knows whether to
     * use GATT or a socket.
     */
    public class BluetoothHRM {
        private final BluetoothDevice device;
        private final boolean isBleDevice;

        BluetoothHRM(BluetoothDevice device, boolean isBle) {
            this.device = device;
            this.isBleDevice = isBle;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        boolean getIsBleDevice() {
            return isBleDevice;
        }

        /**
         * Equality is by hardware address only, so a bonded device added as Classic and the same
         * device seen in an LE scan count as one entry in devicesFound.
         */
        @Override
        public boolean equals(final Object object) {
            if(object == null) {
                return false;
            }
            if(!(object instanceof BluetoothHRM)) {
                return false;
            }
            if(object == this) {
                return true;
            }
            BluetoothHRM rhs = (BluetoothHRM)object;
            return this.getDevice().getAddress().equals(rhs.getDevice().getAddress());
        }
    }

    /**
     * Thread for managing a connection with a Bluetooth device.
     */
    private class ConnectThread extends Thread {
        /**
         * Stays null for BLE connections, and when socket creation fails, which run treats as a
         * failed attempt.
         */
        private final BluetoothSocket socket;
        ConnectThread(final BluetoothDevice device) {
            BluetoothSocket tmpSocket = null;
            if (!isBleConnection) {
                try {
                    LogUtil.d(TAG, "Getting Bluetooth socket for " + device.getName() + " " + device.getAddress());
                    tmpSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    LogUtil.d(TAG, "Bluetooth socket obtained");
                } catch (IOException e) {
                    LogUtil.e(TAG, "Caught exception calling \"createRfcommSocketToServiceRecord\"", e);
                }

                if(tmpSocket == null) {
                    LogUtil.e(TAG, "Received null socket from device.");
                }
            }
            socket = tmpSocket;
        }

        /**
         * Cancels discovery before connecting, then on success hands the socket to a new
         * ReadThread; on failure it waits 3 seconds and calls connect() again while started, which
         * counts toward the retry limit.
         */
        public void run() {
            LogUtil.d(TAG, "Canceling Bluetooth discovery...");
            bluetoothAdapter.cancelDiscovery();
            if(!isBleConnection || !googleFitnessConnected) {
                try {
                    if(socket != null) {
                        LogUtil.d(TAG, "Connecting Bluetooth socket");
                        // Blocks until the RFCOMM connection is made or throws IOException.
                        socket.connect();
                        LogUtil.d(TAG, "Bluetooth socket connected");

                        manageConnectedSocket(socket);

                        // Cleared only after the reader has started, so connectWithChecks cannot
                        // begin a second chain in between.
                        BluetoothDeviceManager.this.connecting = false;
                    } else {
                        LogUtil.e(TAG, "Error connecting to BT device.");
                        // A null socket is handled like a failed connect: retry while monitoring
                        // is still wanted, otherwise end the chain.
                        if (started) {
                            LogUtil.d(TAG, "Re-trying after delay.");
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException ignored) { }
                            BluetoothDeviceManager.this.connect();
                        } else {
                            BluetoothDeviceManager.this.connecting = false;
                        }
                    }
                } catch (IOException e) {
                    // The socket is closed before retrying; connect() builds a fresh ConnectThread
                    // and socket for the next attempt.
                    try {
                        LogUtil.e(TAG, "Caught exception", e);
                        socket.close();
                        LogUtil.d(TAG, "Bluetooth socket could not be connected");
                    } catch (IOException closeException) {
                        LogUtil.e(TAG, "Caught exception", closeException);
                    }
                    if (started) {
                        LogUtil.d(TAG, "Re-trying after delay.");
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ignored) { }
                        BluetoothDeviceManager.this.connect();
                    } else {
                        BluetoothDeviceManager.this.connecting = false;
                    }
                }
            }
        }
    }

    /**
     * Thread for managing reading from a Bluetooth Socket.
     */
    private class ReadThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inStream;
        /**
         * Set by stopThread; the loop only sees it after the current read returns, which closing
         * the socket forces.
         */
        private boolean shouldStop = false;

        ReadThread(final BluetoothSocket socket_) {
            socket = socket_;
            InputStream tmpIn = null;

            // Get the input stream; using a temp object because
            // the member stream is final
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                LogUtil.e(TAG, "Caught exception getting socket inpt stream", e);
            }

            inStream = tmpIn;
        }

        /**
         * Runs the read loop until stopped, end of stream, an IOException or too many bad
         * readings, then closes the socket, clears the bpm and monitoring state, broadcasts the
         * stop, and reconnects after 3 seconds if monitoring is still wanted.
         */
        public void run() {
            if(inStream != null) {
                lastReadBpm = -1;
                monitoring = true;
                byte[] buffer = new byte[512];
                int bytes;
                LogUtil.d(TAG, "Starting monitoring of Bluetooth socket");
                fireOnBluetoothDataStreamingStarted();

                // Keep listening to the InputStream while connected
                while (!shouldStop) {
                    try {
                        // Reads one byte at a time while hunting for the sync byte, so a stream
                        // that starts mid-packet resynchronises on the next 0xFE.
                        bytes = inStream.read(buffer, 0, 1);
                        LogUtil.d(TAG, bytes + " bytes read from Bluetooth socket");

                        // Read until we find a Polar packet, signified by 0xFE (POLAR_PACKET_SYNC_BYTE)
                        if (buffer[0] == (byte)0xfe) {
                            LogUtil.d(TAG, "Bluetooth Polar sync byte found, reading packet length");
                            // Read the packet length as 3 bytes
                            bytes = readFully(buffer, 3);
                            LogUtil.d(TAG, bytes + " bytes read from Bluetooth socket");

                            // The packet length is found in the first byte. 2nd byte is logical
                            // inverse of packet length. A 3rd byte of 0x10 or above marks
                            // a custom packet that can be ignored
                            int packetLen = (buffer[0] & 0xFF);
                            int logical_inverse_for_control = (buffer[1] & 0xFF);
                            int num_samples_indicator = (buffer[2] & 0xFF);
                            LogUtil.d(TAG, "Bluetooth packet length = " + packetLen);

                            // Example: packetLen 8 needs an inverse byte of 0xF7 (255 - 8 = 247)
                            // and an indicator below 0x10; then 5 more bytes are read. A length of
                            // 3 or less would leave nothing to read and is rejected.
                            if (packetLen > 3 && packetLen == (0xff - logical_inverse_for_control)
                                    && num_samples_indicator < 0x10) {
                                LogUtil.d(TAG, "Bluetooth reading rest of HRM packet");
                                // The packet length is valid and this isn't a custom packet.
                                // Read the rest of the packet.
                                bytes = readFully(buffer, packetLen - 3);
                                LogUtil.d(TAG, bytes + " bytes read from Bluetooth socket");

                                // Parse the bpm from the second byte of the rest of the packet.
                                int bpm = (buffer[1] & 0xFF);
                                LogUtil.d(TAG, "Bluetooth HR BPM = " + bpm);

                                setLastReadBpm(bpm);

                                // After 11 out-of-range readings in a row the loop breaks, which
                                // closes the socket and, while started, leads to a fresh
                                // connection attempt.
                                if(numBadContiguousReadCount > 10) {
                                    LogUtil.e(TAG, "Maximum contiguous allowed bad HR reads reached. Attempting device disconnect / re-connect.");
                                    break;
                                }
                            } else {
                                // An invalid header is skipped and the loop goes back to hunting
                                // for the next sync byte.
                                bytes = 0;
                            }
                        }
                        // End of stream
                        if (bytes == -1) {
                            break;
                        }
                    } catch (IOException e) {
                        LogUtil.e(TAG, "Caught exception reading HRM data", e);
                        break;
                    }
                }

                // Close the socket
                try {
                    LogUtil.d(TAG, "Closing Bluetooth socket");
                    socket.close();
                    LogUtil.d(TAG, "Bluetooth socket closed");
                } catch (IOException e) {
                    LogUtil.e(TAG, "Caught Exception closing bluetooth socket", e);
                }

                lastReadBpm = -1;
                monitoring = false;
                LogUtil.d(TAG, "Bluetooth monitoring stopped");
                fireOnBluetoothDataStreamingStopped();
            }

            // Uses connectWithChecks rather than connect so the retry count starts over and no
            // second chain starts if one is already connecting.
            if(started) {
                LogUtil.e(TAG, "Read connection exiting with the service started. Re-trying connection after delay.");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) { }
                connectWithChecks();
            }

            connectedThread = null;
        }

        /**
         * Closing the socket is what unblocks a pending read in run, which then throws and leaves
         * the loop.
         */
        void stopThread() {
            shouldStop = true;
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "Caught Exception closing bluetooth socket", e);
            }
        }

        /**
         * Loops because a single read may return fewer bytes than asked; it returns len on success
         * and throws at end of stream, so callers never see a short packet.
         */
        private int readFully(final byte[] buf, final int len) throws IOException {
            int total = 0;
            while (total < len) {
                int n = inStream.read(buf, total, len - total);
                if (n == -1) {
                    throw new IOException("End of stream");
                }
                total += n;
            }
            return total;
        }
    }

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep a shorter-lived context alive.
     */
    BluetoothDeviceManager(Context context_) {
        this.context = context_.getApplicationContext();

        if(this.context != null) {

            preferenceManager = RKPreferenceManager.getInstance(context_);
            localBroadcastManager = LocalBroadcastManager.getInstance(context_);

            devicesFound = new CopyOnWriteArrayList<>();
            googleFitnessConnected = false;

            leScanCallback = new BLEScanCallback();
            gattCallback = new BLEGattCallback();

            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context_.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized BluetoothDeviceManager getInstance(final Context context) {
        if (null == instance) {
            instance = new BluetoothDeviceManager(context);
        }

        return instance;
    }

    /**
     *  Try to connect to the connectedHrm device
     */
    private void connect() {
        LogUtil.d(TAG, "connect called.");
        // The post-increment compares the old count, so attempts with counts 0 to 24 proceed: 25
        // attempts, and the 26th call stops monitoring.
        if (connectedHrm != null && numConnectRetrys++ < 25) {
            final Thread connect = new ConnectThread(connectedHrm);
            LogUtil.d(TAG, "Num re-tries ok...connecting.");
            if (isBleConnection) {
                // autoConnect is false, so this is a direct connection attempt; its outcome
                // arrives in gattCallback, not here.
                bluetoothGatt = connectedHrm.connectGatt(context, false, gattCallback);
                if (googleFitnessConnected) {
                    connect.start();
                }
            } else {
                connect.start();
            }
        } else if (connectedHrm == null) {
            LogUtil.d(TAG, "No connected HRM. Re-trying with paired HRM if there is one...");
            if (pairedHrm != null) {
                setConnectedHrm(pairedHrm);
                connect();
            }
        } else {
            LogUtil.d(TAG, "Max re-tries reached. Stopping monitoring.");
            connecting = false;
            stopMonitoring();
        }
    }
    /**
     *  Start a connection attempt unless one is already in progress.
     */
    private void connectWithChecks() {
        LogUtil.d(TAG, "connectWithChecks called.");
        // Resets the retry count only when starting a new chain; retries inside a chain call
        // connect() directly and keep counting.
        if (!connecting) {
            LogUtil.d(TAG, "Actually attempting connection");
            connecting = true;
            numConnectRetrys = 0;
            connect();
        }
    }

    /**
     * Listeners learn of state changes only through these local broadcasts; each carries just its
     * action name.
     */
    private void fireOnBluetoothDataStreamingStarted() {
        localBroadcastManager.sendBroadcast(new CalleVelIntent("callevel.intent.action.hrDataStreamStarted", context));
    }

    private void fireOnBluetoothDataStreamingStopped() {
        localBroadcastManager.sendBroadcast(new CalleVelIntent("callevel.intent.action.hrDataStreamStopped", context));
    }

    private void fireOnHRStateChanged() {
        localBroadcastManager.sendBroadcast(new CalleVelIntent("callevel.intent.action.hrStateChanged", context));
    }

    private boolean isHrmConnected() {
        return connectedHrm != null;
    }

    /**
     *  Check whether the device is a Polar HRM device.
     */
    static boolean isUsableDevice(final BluetoothDevice device) {
        // Matches on the device name lowercased with Locale.US, so a name such as "POLAR 1234"
        // qualifies and a device with no name never does.
        return device != null && device.getName() != null && device.getName().toLowerCase(Locale.US).startsWith("polar");
    }

    /**
     *  Creates a new ReadThread for the given BT socket.
     * @param socket BT socket.
     */
    private void manageConnectedSocket(final BluetoothSocket socket) {
        LogUtil.d(TAG, "manageConnectedSocket called.");
        // A new socket starts with a clean bad-reading count so earlier failures don't trip the
        // limit.
        numBadContiguousReadCount = 0;
        connectedThread = new ReadThread(socket);
        connectedThread.start();
    }

    /**
     *  Read HR value from BT characteristics and assign to lastReadBpm.
     */
    private void readHeartRate(final BluetoothGattCharacteristic characteristic) {
        if (BLE_HR_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            // Byte 0 of the Heart Rate Measurement value holds flags; bit 0 says whether the bpm
            // that follows is 8 or 16 bits wide.
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format;
            // Heart rate format
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            // Example: flags 0x00 and byte 1 of 72 give 72 bpm; flags 0x01 with bytes 0x2C 0x01
            // give 300 (little-endian), which setLastReadBpm then rejects.
            final int bpm = characteristic.getIntValue(format, 1);
            setLastReadBpm(bpm);
            LogUtil.d(TAG, String.format(Locale.US, "Received heart rate: %d", lastReadBpm));
        }
    }

    /**
     * Clears started first so the guard in startMonitoring passes, and tears down both the socket
     * reader and the GATT client before starting again.
     */
    private void reconnectMonitoring() {
        LogUtil.d(TAG, "reconnectMonitoring called.");
        started = false;
        if(connectedThread != null) {
            connectedThread.stopThread();
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        startMonitoring();
    }

    /**
     * Returns the first bonded device whose name passes isUsableDevice, in the set's iteration
     * order, or null.
     */
    private BluetoothDevice searchForPairedDevice(){
        final Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if(pairedDevices.size() > 0) {
            for (final BluetoothDevice device : pairedDevices) {
                if (isUsableDevice(device)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     *  Set the bpm value last read from the HRM device.
     */
    private void setLastReadBpm(int bpm) {
        // Both bounds are exclusive: 31 and 219 are accepted, while 30 and 220 count as bad
        // readings.
        if(bpm > 30 && bpm < 220) {
            heartRateSubject.onNext(bpm);
            lastReadBpm = bpm;
            numBadContiguousReadCount = 0;
        } else {
            LogUtil.d(TAG, "Ignoring bad HR value. Outside (30,220) range.");
            ++numBadContiguousReadCount;
        }
    }



    public BluetoothDevice getConnectedHrm() {
        return connectedHrm;
    }

    /**
     * With no device, the "none" text is upper-cased in the app locale; a connected device with no
     * name gets the unknown-device text instead.
     */
    public String getConnectedHrmName() {
        String hrmName = context.getResources().getString(R.string.global_none);
        if(isHrmConnected()) {
            String name = connectedHrm.getName();
            hrmName = name != null ? name : context.getResources().getString(R.string.bluetooth_unknownDevice);
        } else {
            hrmName = hrmName.toUpperCase(LocaleFactory.provider(context).getAppLocale());
        }
        return hrmName;
    }

    public HRMStatusEnum getConnectionStatus() {
        return hrmStatus;
    }

    /**
     * Read-only view over the live list, so later scan results show through it.
     */
    public List<BluetoothHRM> getDevicesFound() {
        return Collections.unmodifiableList(devicesFound);
    }

    /**
     * BUFFER keeps every value for a slow subscriber instead of dropping any.
     */
    public Flowable<Integer> getHeartRateFlowable() {
        return heartRateSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public int getLastReadBpm() {
        return lastReadBpm;
    }

    public int getNumDevicesFound() {
        return devicesFound.size();
    }

    /**
     * Since getConnectionStatus always returns NOT_CONNECTED, the result here comes down to
     * isMonitoring.
     */
    public boolean hasHeartRateData() {
        HRMStatusEnum connectionStatus = getConnectionStatus();
        return (connectionStatus == HRMStatusEnum.CONNECTED ||
                connectionStatus == HRMStatusEnum.ERROR ||
                connectionStatus == HRMStatusEnum.WARMING ||
                isMonitoring());
    }

    boolean isHrmAlreadyConnected(final BluetoothDevice device) {
        return device.equals(connectedHrm);
    }

    @Override
    public boolean isMonitoring() {
        return monitoring;
    }

    void setConnectedHrm(final BluetoothDevice device) {

        LogUtil.d(TAG, "Setting the connected HRM. currentDeviceName=" +
                ((connectedHrm != null) ? connectedHrm.getName() : "null")
                + ", deviceName=" +
                ((device != null) ? device.getName() : "null"));

        // Replaces connectedHrm whenever the new device differs from it, including null to device
        // and device to null; two nulls or an equal device leave it unchanged.
        if((device != null && (connectedHrm != null && !device.equals(connectedHrm)) ||
                (device == null && connectedHrm != null) ||
                (device != null && connectedHrm == null))) {
            LogUtil.d(TAG, "Changing connected HRM since sent device differs.");
            connectedHrm = device;
        }
    }

    /**
     * Stores the address so later scans recognise this device, and clears started and connecting
     * so the following reconnectMonitoring can begin a new chain.
     */
    public void setPairedHrm(BluetoothHRM btHRM) {
        pairedHrm = btHRM.getDevice();
        setConnectedHrm(pairedHrm);
        isBleConnection = btHRM.getIsBleDevice();
        preferenceManager.setLastConnectedHrMonitor(pairedHrm.getAddress());
        started = false;
        connecting = false;
    }

    /**
     *  Connect to connectedHrm unless already started or monitoring.
     */
    public void startMonitoring() {
        LogUtil.d(TAG, "startMonitoring called.");
        // A second call while started does nothing, and if data is already flowing no new
        // connection is made.
        if(!started) {
            started = true;

            if (!monitoring) {
                LogUtil.d(TAG, "Not already monitoring so initiating connection.");
                connectWithChecks();
            }
        }
    }

    /**
     * Does nothing when Bluetooth is off or data is already flowing; otherwise lists the bonded
     * candidate first and then filters the LE scan to devices advertising the heart-rate service.
     */
    public void startScanForDevices() {
        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !monitoring) {
            final String pairedAddress = preferenceManager.getLastConnectedHrMonitor();
            BluetoothDevice pairedDevice = searchForPairedDevice();
            devicesFound.clear();
            if (pairedDevice != null) {
                // A bonded device is always treated as Classic, so choosing it connects over an
                // RFCOMM socket.
                BluetoothHRM pairedBtHRM = new BluetoothHRM(pairedDevice, false);
                devicesFound.add(pairedBtHRM);
                // A match with the stored address reconnects at once, without the user picking it
                // again.
                if (pairedDevice.getAddress().equals(pairedAddress)) {
                    setPairedHrm(pairedBtHRM);
                    reconnectMonitoring();
                }
                fireOnHRStateChanged();
            }
            bluetoothAdapter.startLeScan(new UUID[]{BLE_HR_SERVICE_UUID}, leScanCallback);
        }
    }

    /**
     * started is cleared before the reader stops, so ReadThread.run sees it false on exit and does
     * not reconnect.
     */
    void stopMonitoring() {
        LogUtil.d(TAG, "stopMonitoring called.");
        started = false;
        devicesFound.clear();
        if(connectedThread != null) {
            connectedThread.stopThread();
        }

        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public void stopScanForDevices() {
        if(bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private class BLEScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            final String pairedAddress = preferenceManager.getLastConnectedHrMonitor();
            BluetoothHRM btHRM = new BluetoothHRM(device, true);
            // Uses BluetoothHRM.equals, so repeated scan results for one address are added once,
            // and results are ignored while data is flowing.
            if(!devicesFound.contains(btHRM) && !monitoring) {
                devicesFound.add(btHRM);
                if (device.getAddress().equals(pairedAddress)) {
                    setPairedHrm(btHRM);
                    reconnectMonitoring();
                }
                fireOnHRStateChanged();
            }
        }
    }

    private class BLEGattCallback extends BluetoothGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            readHeartRate(characteristic);
        }

        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            readHeartRate(characteristic);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // On connect the attempt chain ends and service discovery begins; onServicesDiscovered
            // continues the setup.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // The connection is made with the device.
                // Start discovering it's GATT services
                BluetoothDeviceManager.this.connecting = false;
                // Uses the stored bluetoothGatt, so it must still hold the client that raised this
                // callback.
                bluetoothGatt.discoverServices();
                LogUtil.d(TAG, "BLE HR monitor connected.");
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                LogUtil.d(TAG, "BLE HR monitor disconnected.");
                fireOnBluetoothDataStreamingStopped();
                lastReadBpm = -1;
                monitoring = false;
                devicesFound.clear();

                //Continue with rescanning in background only if live tracking is in progress.
                if(LiveTripServiceController.getLiveTripServiceStatus() == Status.TRACKING) {
                    LogUtil.d(TAG, "BLE HR monitor rescanning started.");

                    // The scan is started from the main thread, posting to it when this callback
                    // runs elsewhere.
                    if (ThreadUtil.isOnUiThread()) {
                        startScanForDevices();
                    } else {
                        new Handler(Looper.getMainLooper()).post(BluetoothDeviceManager.this::startScanForDevices);
                    }

                    // The rescan is stopped after 60 seconds, even if the device was not found.
                    new Handler(Looper.getMainLooper()).postDelayed(BluetoothDeviceManager.this::stopScanForDevices, 60000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final BluetoothGattService service = bluetoothGatt.getService(BLE_HR_SERVICE_UUID);
            if (service != null) {
                final BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(BLE_HR_MEASUREMENT_CHARACTERISTIC_UUID);
                if (bluetoothGattCharacteristic != null) {
                    // Both steps are needed: this enables local delivery of notifications, and
                    // writing the configuration descriptor tells the device to start sending them.
                    bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                    // Enable notifications on the client characteristic configuration descriptor
                    BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.
                            getDescriptor(BLE_HR_DESCRIPTOR_UUID);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(descriptor);
                    // Marked as monitoring as soon as the descriptor write is issued, before any
                    // reading arrives.
                    monitoring = true;
                    fireOnBluetoothDataStreamingStarted();
                }
            }
        }
    }
}
