/*
 * A debug screen that lists individually registered events from DebugRegisteredEventStore in a
 * RecyclerView. From this screen the user can delete an event or a race, or open an activity to
 * add a new event. onCreateView inflates the binding and calls layoutItems, which wires the list,
 * the adapter's two delete streams and the add button. onResume reloads the whole list each time,
 * so the list also refreshes after returning from the add activity. The delete subscriptions are
 * collected in viewDisposables, which onDestroyView clears before it drops the binding.
 */
package com.ixmevel.callevel.races.debug.individual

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
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DebugIndividualRegisteredEventsListFragment : BaseFragment() {

    //region Properties
    private var binding: DebugVirtualEventListBinding? = null

    /**
     * The adapter is created once per fragment instance rather than per view, so its items survive
     * view recreation until startLoadingContent clears them.
     */
    private val eventAdapter = DebugIndividualRegisteredEventAdapter()

    /**
     * Holds the delete-stream subscriptions added through doOnSubscribe; onDestroyView calls clear
     * rather than dispose, so the same container can be reused when the view is inflated again.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * Keeps only the latest load so that it can be disposed before the next one starts.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Lazy initialization of debug store
     */
    private val debugStore: DebugRegisteredEventStore by lazy {
        // requireContext throws if the fragment is not attached; the store is first read from
        // click handlers or onResume, when it is attached.
        DebugRegisteredEventStore.getInstance(requireContext())
    }
    //endregion

    private fun layoutItems() {
        // If binding is null, the list setup is skipped without an error.
        binding?.eventsList?.let { eventsList ->
            eventsList.layoutManager = LinearLayoutManager(eventsList.context)
            // This runs once per inflated view, and each view has a fresh RecyclerView, so the
            // divider is not stacked.
            eventsList.addItemDecoration(DividerItemDecoration(eventsList.context, DividerItemDecoration.VERTICAL))
            eventsList.adapter = eventAdapter
        }

        // Event deletion removes the row from the adapter at once, and only then runs the store
        // delete on the io scheduler.
        eventAdapter.deleteEventClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { eventAdapter.removeEvent(it) }
            .flatMapCompletable { event ->
                debugStore.deleteRegisteredEvent(event)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error ->
                        LogUtil.e(TAG, "Error in delete event process", error)
                        // A failed store delete puts the removed event back, and onErrorComplete
                        // keeps that one failure from ending the outer click stream.
                        eventAdapter.addEvent(event)
                    }
                    .onErrorComplete()
            }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process"))

        // Race deletes leave the adapter untouched, and without onErrorComplete a store error ends
        // this stream and reaches the logging observer.
        eventAdapter.deleteRaceClicks
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { debugStore.deleteIndividualRaceFromEvent(it).subscribeOn(Schedulers.io()) }
            .doOnSubscribe { viewDisposables.add(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process"))

        binding?.addDebugEventCta?.let { cta ->
            cta.text = getString(R.string.vr_debug_add_individual_title)
        }

        binding?.addDebugEventCta?.let { button ->
                RxView.clicks(button)
                    .map(AnyToUnit)
                    .subscribe(
                        {
                            // Each click opens the add activity; when this fragment resumes
                            // afterwards, the list is reloaded.
                            startActivity(Intent(context, AddDebugIndividualRegisteredEventActivity::class.java))
                        },
                        { error ->
                            LogUtil.e(TAG, "Error in cta subscription", error)
                        })
        }
    }

    private fun startLoadingContent() {
        // Disposing the previous load first means repeated onResume calls never run two loads that
        // append into the same adapter.
        loadDisposable?.dispose()
        // The events arrive one at a time and are appended in order; doOnSubscribe empties the
        // adapter first, so a reload replaces the list rather than duplicating it.
        loadDisposable = debugStore.individualEvents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventAdapter.clearItems() }
            .doOnError { Toast.makeText(context, "Error fetching debug events", Toast.LENGTH_LONG).show() }
            .subscribe(
                {
                    eventAdapter.addEvent(it)
                },
                {
                    // This runs after the toast in doOnError, so a load error is both shown and
                    // logged.
                    LogUtil.e(TAG, "Error fetching debug events")
                }
            )
    }

    //region Fragment Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment machinery attaches the returned root
        // itself.
        binding = DebugVirtualEventListBinding.inflate(inflater, container, false)
        layoutItems()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The list is refetched on every resume, not just on the first creation.
        startLoadingContent()
    }
    //endregion

    companion object {
        private const val TAG = "DebugIndividualRegisteredEventsListFragment"
    }
}
