/*
 * Shows a list of debug relay virtual events read from DebugVirtualEventStore, and lets the user
 * delete events or segments and open a screen to add a new relay event. The events are reloaded
 * every time the fragment resumes, and that load is cancelled when it pauses. The list view and
 * its click subscriptions are set up once per created view and released in onDestroyView. The
 * adapter is the shared state: the loader fills it, and delete clicks both read from it and change
 * it.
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
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.DebugVirtualEventListBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DebugRelayVirtualEventsListFragment : BaseFragment() {

    companion object {
        private const val TAG = "DebugRelayVirtualEventsListFragment"
    }

    private var binding: DebugVirtualEventListBinding? = null
    private val eventAdapter = DebugRelayEventAdapter()
    /**
     * Holds only the current load subscription, so onPause can cancel it and the next load can
     * replace it.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Collects the delete-click subscriptions made in layoutItems for the current view; it is
     * emptied in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Lazy because requireContext throws before the fragment is attached; the first read happens
     * in onResume or in a click handler, when a context exists.
     */
    private val debugStore: DebugVirtualEventStore by lazy {
        DebugVirtualEventStore.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebugVirtualEventListBinding.inflate(inflater, container, false)
        layoutItems()
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        startLoadingContent()
    }

    override fun onPause() {
        super.onPause()
        loadDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the composite usable, so subscriptions added when the view
        // is created again are still tracked.
        viewDisposables.clear()

        binding = null
    }

    private fun startLoadingContent() {
        // Cancels any earlier load first, so two loads never append to the adapter at the same
        // time.
        loadDisposable?.dispose()
        loadDisposable = debugStore.relayEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Emptying the adapter when the subscription starts means each resume rebuilds the
                // list instead of adding copies of the rows already shown.
                eventAdapter.clearItems()
            }
            .doOnError {
                Toast.makeText(
                    context,
                    "Error fetching debug events", Toast.LENGTH_LONG
                ).show()
            }
            .subscribe({ event ->
                eventAdapter.addEvent(event)
            }, {
                LogUtil.e(TAG, "Error fetching debug events")
            })
    }

    private fun layoutItems() {
        binding?.eventsList?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            recyclerView.adapter = eventAdapter
        }
        eventAdapter.deleteEventClicks
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext { eventAdapter.removeEvent(it) }
                .flatMapCompletable {
                    debugStore.deleteVirtualEvent(it).subscribeOn(Schedulers.io())
                        .doOnError { e -> LogUtil.e(TAG, "Error in delete event process", e) }
                        .onErrorComplete()
                }
                .doOnSubscribe { viewDisposables.add(it) }
                .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process"))
        eventAdapter.deleteSegmentClicks
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    debugStore.deleteSegmentFromEvent(it).subscribeOn(Schedulers.io())
                        .doOnError { e -> LogUtil.e(TAG, "Error in delete race process", e) }
                        .onErrorComplete()
                }
                .doOnSubscribe { viewDisposables.add(it) }
                .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process"))
        binding?.addDebugEventCta?.let { cta ->
            cta.setText(getString(R.string.vr_debug_add_relay_title))
            RxView.clicks(cta)
                .map(AnyToUnit)
                .subscribe({
                    startActivity(
                        Intent(
                            context,
                            AddDebugRelayVirtualEventActivity::class.java
                        )
                    )
                },
                    { error -> LogUtil.e(TAG, "Error in cta subscription", error) })
        }
    }

}
