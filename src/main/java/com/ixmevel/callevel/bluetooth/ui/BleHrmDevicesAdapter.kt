package com.ixmevel.callevel.bluetooth.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.BleHrmDeviceItemBinding
import io.reactivex.subjects.PublishSubject

/**
 * The heart rate monitors list. A device is one row, found by its address: an update of a known
 * device replaces its row, a new device is added at the end.
 */
class BleHrmDevicesAdapter(
    private val clickSubject: PublishSubject<BleHrmDevicesViewEvent.DeviceCellClicked>
) : RecyclerView.Adapter<BleHrmDevicesViewHolder>() {

    private val items = mutableListOf<BleHrmDeviceItemState>()

    fun setItems(devices: List<BleHrmDeviceItemState>) {
        items.clear()
        items.addAll(devices)
        notifyDataSetChanged()
    }

    fun updateItem(device: BleHrmDeviceItemState) {
        val index = items.indexOfFirst { it.macAddress == device.macAddress }
        if (index >= 0) {
            items[index] = device
            notifyItemChanged(index)
        } else {
            items.add(device)
            notifyItemInserted(items.size - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BleHrmDevicesViewHolder =
        BleHrmDevicesViewHolder(BleHrmDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BleHrmDevicesViewHolder, position: Int) {
        holder.clear()
        holder.bindViewHolder(items[position], clickSubject)
    }

    override fun onViewRecycled(holder: BleHrmDevicesViewHolder) {
        holder.clear()
    }

    override fun getItemCount(): Int = items.size
}
