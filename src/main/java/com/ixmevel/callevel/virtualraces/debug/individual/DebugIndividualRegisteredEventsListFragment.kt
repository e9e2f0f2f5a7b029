/*
 * Lists the stored individual debug events, with delete buttons for events and races and a button
 * that opens the add screen. layoutItems wires the list and the click streams once per view.
 * onResume reloads the list from the store each time, which also picks up events added on the add
 * screen. Delete subscriptions are kept in viewDisposables and cleared with the view.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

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
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DebugIndividualRegisteredEventsListFragment : BaseFragment() {

    private var binding: DebugVirtualEventListBinding? = null
    /**
     * Created with the fragment, so it outlives a destroyed view and is attached again by
     * layoutItems.
     */
    private val eventAdapter = DebugIndividualRegisteredEventAdapter()
    private val viewDisposables = CompositeDisposable()
    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val debugStore by lazy { DebugRegisteredEventStore.getInstance(requireContext()) }

    private fun layoutItems() {
        binding?.eventsList?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = eventAdapter
        }
        // The row is removed before the store delete runs, and onErrorComplete swallows each
        // failure after logging it, so one failed delete does not end the click stream.
        eventAdapter.deleteEventClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { event -> eventAdapter.removeEvent(event) }
            .flatMapCompletable { event ->
                debugStore.deleteRegisteredEvent(event).subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete event process", e) }
                    .onErrorComplete()
            }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process")
            )
        // No adapter update here: the view holder has already dropped the race from its nested
        // list.
        eventAdapter.deleteRaceClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { race ->
                debugStore.deleteIndividualRaceFromEvent(race).subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete race process", e) }
                    .onErrorComplete()
            }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process")
            )
        binding?.addDebugEventCta?.text =
            getString(R.string.vr_debug_add_individual_title)
        binding?.addDebugEventCta?.clicks()
            ?.subscribe({
                startActivity(
                    Intent(context, AddDebugIndividualRegisteredEventActivity::class.java)
                )
            }, { error ->
                LogUtil.e(TAG, "Error in cta subscription", error)
            })
    }

    /**
     * Clears the adapter on subscribe so each reload starts empty, then appends every event the
     * store emits, reading on the io scheduler and adding on the main thread.
     */
    private fun startLoadingContent() {
        debugStore.individualEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                eventAdapter.clearItems()
            }
            .doOnError {
                Toast.makeText(context, "Error fetching debug events", Toast.LENGTH_LONG).show()
            }
            .subscribe(
                { event -> eventAdapter.addEvent(event) },
                { LogUtil.e(TAG, "Error fetching debug events") }
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebugVirtualEventListBinding.inflate(inflater, container, false)
        // binding must be set first; layoutItems uses safe calls and would otherwise do nothing.
        layoutItems()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // clear, unlike dispose, leaves the container usable for the next view's subscriptions.
        viewDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        startLoadingContent()
    }

    companion object {
        private const val TAG = "DebugIndividualRegisteredEventsListFragment"
    }
}
