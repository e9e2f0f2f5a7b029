/*
 * A debug screen that lists relay events from DebugRegisteredEventStore, lets each event or
 * segment be deleted, and opens the add-event screen from a button. onCreateView inflates the
 * binding and then calls layoutItems, which wires the list, the adapter's delete streams and the
 * button; those subscriptions live in viewDisposables until onDestroyView. Loading is tied to
 * onResume and onPause instead: each resume clears the adapter and refills it from the store, and
 * pause disposes any load still running. So coming back from the add screen always rebuilds the
 * list from scratch.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.DebugVirtualEventListBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DebugRelayRegisteredEventsListFragment : BaseFragment() {
    companion object {
        private const val TAG = "DebugRelayRegisteredEventsListFragment"
    }

    private val eventAdapter = DebugRelayEventAdapter()
    private var binding: DebugVirtualEventListBinding? = null
    /**
     * Holds the click and delete subscriptions made in layoutItems, which last as long as the
     * view; loadDisposables holds only the current load and is cleared on every pause.
     */
    private val viewDisposables = CompositeDisposable()
    private val loadDisposables = CompositeDisposable()

    /**
     * Resolved on first use, which happens in a click handler or in onResume, both after
     * attachment, since requireContext throws when the fragment has no context.
     */
    private val debugStore: DebugRegisteredEventStore by lazy { DebugRegisteredEventStore.getInstance(requireContext()) }

    private fun layoutItems() {
        binding?.eventsList?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.addItemDecoration(DividerItemDecoration(rv.context, RecyclerView.VERTICAL))
            rv.adapter = eventAdapter
        }

        // The row is removed from the adapter as soon as the click arrives, before the store
        // delete runs on the io scheduler. A failed delete is logged and turned into completion,
        // so the click stream stays alive for later taps.
        eventAdapter.deleteEventClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { id ->
                eventAdapter.removeEvent(id)
            }
            .flatMapCompletable { id ->
                debugStore.deleteRegisteredEvent(id)
                    .subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete event process", e) }
                    .onErrorComplete()
            }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process"))

        // Only the store is changed here, on the io scheduler; errors are logged and swallowed as
        // above so one failure does not end the segment-click stream.
        eventAdapter.deleteSegmentClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { segment ->
                debugStore.deleteSegmentFromEvent(segment).subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete race process", e) }
                    .onErrorComplete()
            }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process"))

        // The shared list layout gets a relay-specific label, and each tap starts
        // AddDebugRelayRegisteredEventActivity.
        binding?.addDebugEventCta?.text = getString(R.string.vr_debug_add_relay_title)
        binding?.addDebugEventCta?.let { cta ->
            RxView.clicks(cta)
                .map(AnyToUnit)
                .subscribe(
                    {
                        startActivity(
                            Intent(context, AddDebugRelayRegisteredEventActivity::class.java)
                        )
                    },
                    { e -> LogUtil.e(TAG, "Error in cta subscription", e) }
                )
        }
    }

    /**
     * relayEvents emits events one at a time and each is appended as it arrives. doOnSubscribe
     * clears the adapter first, so reloading on every resume does not duplicate rows. Fetching
     * runs on io and results are applied on the main thread.
     */
    private fun startLoadingContent() {
        debugStore
            .relayEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventAdapter.clearItems() }
            .doOnError {
                // The toast is shown on the main thread before the error reaches the logging
                // handler below.
                Toast.makeText(context, "Error fetching debug events", Toast.LENGTH_LONG).show()
            }
            .subscribe(
                { event -> eventAdapter.addEvent(event) },
                { LogUtil.e(TAG, "Error fetching debug events") },
            ).also { loadDisposables.add(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be set before layoutItems runs, because that method reads it through
        // safe calls and would silently skip all its wiring if it were still null.
        binding = DebugVirtualEventListBinding.inflate(inflater, parent, false)
        layoutItems()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the adapter click streams, and the binding is dropped so the destroyed view is no
        // longer referenced.
        viewDisposables.clear()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        startLoadingContent()
    }

    override fun onPause() {
        // Cancels an unfinished load so the next onResume starts a fresh one after clearing the
        // list.
        loadDisposables.clear()
        super.onPause()
    }
}
