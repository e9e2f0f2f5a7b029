/*
 * Binds one heart-rate-monitor row in a RecyclerView by showing the device name, a subtitle for
 * its connection state, and a heart icon only while connected. Taps on the row are forwarded as
 * cell-click events that carry the MAC address and state captured at bind time. Each bind adds a
 * click subscription to the shared disposables, so call clear() before rebinding or earlier
 * subscriptions keep emitting.
 */
package com.ixmevel.callevel.bluetooth.ui

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.bluetooth.BleDeviceConnectionState
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.BleHrmDeviceItemBinding
import com.ixmevel.callevel.ui.R
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class BleHrmDevicesViewHolder(val itemBinding: BleHrmDeviceItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    /**
     * Collects the click subscriptions from every bind; clear() disposes of them but leaves the
     * container usable for later binds.
     */
    private val disposables = CompositeDisposable()

    fun bindViewHolder(state: BleHrmDeviceItemState, clickSubject: PublishSubject<BleHrmDevicesViewEvent.DeviceCellClicked>) {
        val context = itemBinding.root.context

        // Bind the state
        itemBinding.bleHrmDeviceCell.apply {
            setTitle(state.name)
            // This when is an expression, so it must be exhaustive, and any new connection state
            // needs a subtitle here.
            setSubtitle(when (state.currentConnectionState) {
                BleDeviceConnectionState.CONNECTED -> context.getString(R.string.bluetooth_connected)
                BleDeviceConnectionState.CONNECTING -> context.getString(R.string.bluetooth_connecting)
                BleDeviceConnectionState.DISCONNECTED -> context.getString(R.string.bluetooth_disconnected)
                BleDeviceConnectionState.DISCONNECTING -> context.getString(R.string.bluetooth_disconnecting)
            })
            setStartIcon(if (state.currentConnectionState == BleDeviceConnectionState.CONNECTED) {
                ContextCompat.getDrawable(context, R.drawable.ic_heart_rate)
            } else {
                // Set to null if not connected
                null
            })
        }

        // Bind the events
        disposables.add(itemBinding.bleHrmDeviceCell.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .map {
                // Taps pass through throttleFirst, so taps at 0 s and 0.4 s give one event. The
                // event uses the bind-time state.
                BleHrmDevicesViewEvent.DeviceCellClicked(
                    BleHrmDevicesViewEvent.DeviceInfo(
                        state.macAddress,
                        state.currentConnectionState
                    )
                )
            }
            .subscribe(
                { clickSubject.onNext(it) },
                {LogUtil.e(TAG, "Error in Locked button click", it)}
            ))
    }

    /**
     * Disposes of the click subscriptions from earlier binds.
     */
    fun clear() {
        disposables.clear()
    }

    companion object {
        private val TAG = BleHrmDevicesViewHolder::class.java.simpleName
    }
}
