/*
 * Lists the debug store's relay registered events and connects the add and delete actions.
 * onCreateView inflates the view and sets up its streams. Those streams end when onDestroyView
 * emits on viewDestroyed. Every onResume reloads the list from scratch. Deleting an event removes
 * its row at once and then deletes it from the store on the io scheduler. Deleting a segment only
 * updates the store, because the row's holder has already removed the segment from its nested
 * list.
 */
package com.ixmevel.callevel.races.debug.relay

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
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.DebugVirtualEventListBinding
import com.ixmevel.callevel.races.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class DebugRelayRegisteredEventsListFragment : BaseFragment() {

    companion object {
        private const val TAG = "DebugRelayRegisteredEventsListFragment"
    }

    private var binding: DebugVirtualEventListBinding? = null
    private val eventAdapter: DebugRelayEventAdapter = DebugRelayEventAdapter()
    /**
     * onDestroyView emits on this. Every subscription made in layoutItems applies takeUntil to it,
     * so none of them lasts beyond the view.
     */
    private val viewDestroyed = PublishSubject.create<Unit>()
    private val debugStore by lazy { DebugRegisteredEventStore.getInstance(requireContext()) }

    private fun layoutItems() {
        binding?.eventsList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerItemDecoration(it.context, LinearLayoutManager.VERTICAL))
            it.adapter = eventAdapter
        }

        eventAdapter.deleteEventClicks
            .takeUntil(viewDestroyed)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { eventAdapter.removeEvent(it) }
            .flatMapCompletable { debugStore.deleteRegisteredEvent(it).subscribeOn(Schedulers.io()) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process"))

        eventAdapter.deleteSegmentClicks
            .takeUntil(viewDestroyed)
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { debugStore.deleteSegmentFromEvent(it).subscribeOn(Schedulers.io()) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process"))

        binding?.addDebugEventCta?.apply {
            text = getString(R.string.vr_debug_add_relay_title)
        }

        binding?.addDebugEventCta
            ?.clicks()
            ?.takeUntil(viewDestroyed)
            ?.subscribe(
                { startActivity(Intent(context, AddDebugRelayRegisteredEventActivity::class.java)) },
                { LogUtil.e(TAG, "Error in cta subscription", it) }
            )
    }

    private fun startLoadingContent() {
        debugStore
            .relayEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventAdapter.clearItems() }
            .doOnError { Toast.makeText(context, "Error fetching debug events", Toast.LENGTH_LONG).show() }
            .subscribe(
                { eventAdapter.addEvent(it) },
                { LogUtil.e(TAG, "Error fetching debug events") }
            )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DebugVirtualEventListBinding.inflate(inflater, container, false)
        layoutItems()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This emission ends the takeUntil streams from layoutItems, so the CTA and delete
        // subscriptions stop along with the view.
        viewDestroyed.onNext(Unit)
        this@DebugRelayRegisteredEventsListFragment.binding = null
    }

    override fun onResume() {
        super.onResume()
        startLoadingContent()
    }
}
