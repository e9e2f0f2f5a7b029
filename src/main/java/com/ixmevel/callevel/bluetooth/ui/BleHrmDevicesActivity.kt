/*
 * Turns what the user does into view events and draws the view model's answers. Row taps arrive on
 * cellClicks through the adapter; the up arrow and the scan button go to viewEvents. Both are
 * merged into the view model's input. Answers come back on the main thread and update the adapter
 * or end the search. onCreate subscribes to the answers first, then calls init, then sends
 * ViewCreated. The answer to ViewCreated therefore finds the screen subscribed, and ViewCreated
 * finds the view model listening.
 */
package com.ixmevel.callevel.bluetooth.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.bluetooth.BleFactory
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.databinding.ActivityBleHrmDeviceBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Devices and hardware: lists the Bluetooth heart rate monitors found so far, searches for more,
 * and connects or disconnects one when its row is tapped.
 */
class BleHrmDevicesActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, BleHrmDevicesActivity::class.java)
    }

    private lateinit var binding: ActivityBleHrmDeviceBinding
    /**
     * These subjects emit only to current subscribers, so nothing sent here before init is seen.
     */
    private val viewEvents = PublishSubject.create<BleHrmDevicesViewEvent>()
    /**
     * Handed to the adapter, which passes it to each row it binds.
     */
    private val cellClicks = PublishSubject.create<BleHrmDevicesViewEvent.DeviceCellClicked>()
    private val adapter = BleHrmDevicesAdapter(cellClicks)

    /**
     * BleFactory.get throws IllegalStateException unless BleFactory.initialize has run. Its
     * connector is one per process, so devices found on an earlier visit are offered again.
     */
    private val viewModel by viewModelBuilder {
        val bleFactory = BleFactory.get()
        BleHrmDevicesViewModel(
            bleFactory.getBleHrmDeviceConnector(),
            bleFactory.getBleHrmAutoConnectionStateTracker(),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBleHrmDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayoout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.bleHrmHeaderList.layoutManager = LinearLayoutManager(this)
        binding.bleHrmHeaderList.adapter = adapter
        // Hidden until a search runs.
        binding.bleHrmDiscoveringBar.visibility = View.GONE
        binding.bleHrmHeaderScanBtn.setOnClickListener {
            binding.bleHrmDiscoveringBar.visibility = View.VISIBLE
            // Disabling the button stops a second search from starting while one runs;
            // StopScanning turns it back on and hides the bar.
            binding.bleHrmHeaderScanBtn.isEnabled = false
            viewEvents.onNext(BleHrmDevicesViewEvent.SearchButtonClicked)
        }

        // The adapter and views must be changed on the main thread. An error is only logged, and
        // it ends this subscription.
        autoDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { logE("Error in view model event subscription", it) })
        )
        // init must come after the subscription above and before ViewCreated.
        viewModel.init(Observable.merge(viewEvents, cellClicks))
        viewEvents.onNext(BleHrmDevicesViewEvent.ViewCreated)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sent before finish, while the screen still exists.
        viewEvents.onNext(BleHrmDevicesViewEvent.BackButtonClicked)
        finish()
        return true
    }

    private fun processViewModelEvent(event: BleHrmDevicesViewModelEvent) {
        // DevicesLoaded replaces the whole list. A scanned device and a state change both go
        // through updateItem, which replaces the row with the same address or appends a new one.
        when (event) {
            is BleHrmDevicesViewModelEvent.DevicesLoaded -> adapter.setItems(event.devices)
            is BleHrmDevicesViewModelEvent.DeviceScanned -> adapter.updateItem(event.device)
            is BleHrmDevicesViewModelEvent.DeviceStateChanged -> adapter.updateItem(event.device)
            is BleHrmDevicesViewModelEvent.StopScanning -> {
                binding.bleHrmDiscoveringBar.visibility = View.GONE
                binding.bleHrmHeaderScanBtn.isEnabled = true
            }
        }
    }
}
