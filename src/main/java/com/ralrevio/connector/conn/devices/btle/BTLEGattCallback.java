/*
 * Relays Android GATT callbacks to a subclass by posting each event to one private handler thread,
 * so every abstract hook runs there and not on the thread that called the BluetoothGattCallback
 * method. Each final override first drops the event if the gatt, characteristic, descriptor or
 * UUID it needs is null. It then captures only plain values (UUIDs, copied bytes, status codes)
 * before posting. A successful connect is posted after a delay the subclass supplies, and MTU
 * changes also update a packet-size value that any thread can read.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/*package*/ abstract class BTLEGattCallback extends BluetoothGattCallback {

    private static final Logger L = new Logger("BTLEGattCallback");
    
    /**
     * Created and started when the object is built, and shared by every override below; stop()
     * ends it.
     */
    private final HandlerThreadPoster mHandlerThread = new HandlerThreadPoster("BTLEGattCallback").start();
    /**
     * Largest payload per packet; it starts at 20, which is the default ATT MTU of 23 less 3, and
     * only onMtuChanged raises it.
     */
    private final AtomicInteger mMaxPacketSize = new AtomicInteger(20);

    /**
     * @return A set number of ms that we will delay handling the CONNECTION_SUCCESS event for.
     */
    protected abstract int getBtleConnectionEventDelayMs();

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        if (gatt == null) return;
        if (characteristic == null) return;

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) return;

        final byte[] value = characteristic.getValue();
        // The bytes are copied now because the characteristic object can be changed by a later
        // update before the posted task runs. A null value becomes an empty array, so
        // onCharChanged never receives null.
        final byte[] copy = (value != null) ? Arrays.copyOf(value, value.length) : new byte[0];

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharChanged(charUuid, copy);
            }
        });
    }

    /**
     * Runs on mHandlerThread with the copied bytes, which are never null.
     */
    protected abstract void onCharChanged(final UUID charUuid, final byte[] value);

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        if (gatt == null) return;
        if (characteristic == null) return;

		final UUID charUuid = characteristic.getUuid();
		if (charUuid == null) return;

        final byte[] value = characteristic.getValue();
        // Copied for the same reason as in onCharacteristicChanged, so onCharRead sees the value
        // as it was when the read completed.
        final byte[] copy = (value != null) ? Arrays.copyOf(value, value.length) : new byte[0];

        mHandlerThread.post(new Runnable() {
			@Override
			public void run() {
                onCharRead(charUuid, status, copy);
			}
		});
    }

    protected abstract void onCharRead(final UUID charUuid, final int status, final byte[] value);

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        if (gatt == null) return;
        if (characteristic == null) return;

        final UUID charUuid = characteristic.getUuid();
		if (charUuid == null) return;

		mHandlerThread.post(new Runnable() {
			@Override
			public void run() {
                onCharWrite(charUuid, status);
			}
		});
    }

    /**
     * A write result carries no value, only the characteristic UUID and the status.
     */
    protected abstract void onCharWrite(final UUID charUuid, final int status);
    
    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        if (gatt == null) return;

        // Only a connect that succeeded is delayed. Failures and other states, such as a
        // disconnect, are posted at once.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // The CONNECTED GATT_SUCCESS event is posted delayed by the configured connection event delay
            final int btleConnectionEventDelayMs = getBtleConnectionEventDelayMs();
            L.i("onConnectionStateChange CONNECTED SUCCESS delaying", btleConnectionEventDelayMs, "ms");

            mHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            }, btleConnectionEventDelayMs);

        } else {
            mHandlerThread.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            });

        }
    }

    protected abstract void onConnectionStateChanged(final int status, final int newState);

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
        if (gatt == null) return;
        if (descriptor == null) return;

        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (characteristic == null) return;

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) return;

        // Both UUIDs are taken here so that onDescripWrite can tell which characteristic's
        // descriptor was written.
        final UUID descUuid = descriptor.getUuid();
        if (descUuid == null) return;

		mHandlerThread.post(new Runnable() {
			@Override
			public void run() {
                onDescripWrite(charUuid, descUuid, status);
			}
		});
    }

    protected abstract void onDescripWrite(final UUID charUuid, final UUID descUuid, final int status);

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, final int status) {
        if (gatt == null) return;
        // Removes the 3-byte ATT opcode and handle from the MTU. For example, mtu 247 gives
        // maxPacketSize 244.
        final int maxPacketSize = mtu - 3;

        // An MTU below 23 is logged and ignored: mMaxPacketSize keeps its old value and the
        // subclass is not told. The status is not checked before the value is stored.
        if (maxPacketSize < 20) {
            L.e("onMtuChanged too small mtu=" + mtu, "maxPacketSize=" + maxPacketSize);
            return;
        }

        mMaxPacketSize.set(maxPacketSize);

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onMaxPacketSizeChanged(maxPacketSize, status);
            }
        });

    }

    /**
     * Backed by an AtomicInteger, so it can be read from any thread while onMtuChanged updates it.
     */
    public int getMaxPacketSize() {
        return mMaxPacketSize.get();
    }

    protected abstract void onMaxPacketSizeChanged(final int maxPacketSize, final int status);
    
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
        if (gatt == null) return;

		mHandlerThread.post(new Runnable() {
			@Override
			public void run() {
				onRssiRead(rssi, status);
			}
		});
    }
    
    protected abstract void onRssiRead(int rssi, int status);

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, final int status) {
        if (gatt == null) return;

		mHandlerThread.post(new Runnable() {
			@Override
			public void run() {
				onServDiscovered(status);
			}
		});
    }
    
    protected abstract void onServDiscovered(int status);
	
    /**
     * Stops the poster. Call it when this callback is no longer used.
     */
    public void stop() {
    	mHandlerThread.stop();
    }
}
