/*
 * Lists individual debug virtual events from DebugVirtualEventStore and lets the user delete whole
 * events or single races, or open the add screen. onCreateView inflates the view and wires it
 * through layoutItems. Each onResume reloads by clearing the adapter and then appending events as
 * the store emits them. Delete taps remove items from the list first, then run the store delete on
 * the io scheduler, logging and swallowing failures so later taps still work. The click streams
 * end when viewDestroyed fires in onDestroyView, before the binding is cleared.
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
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class DebugIndividualVirtualEventsListFragment : BaseFragment() {
    private var binding: DebugVirtualEventListBinding? = null
    /**
     * Created once per fragment, so the adapter outlives a destroyed view and is attached again on
     * each onCreateView.
     */
    private val eventAdapter = DebugIndividualVirtualEventAdapter()
    /**
     * Emits once per onDestroyView and acts as the takeUntil signal for every click subscription
     * tied to the view.
     */
    private val viewDestroyed = PublishSubject.create<Unit>()
    /**
     * Lazy, so requireContext is called only on first use, once the fragment is attached.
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
        // Reloading on each resume makes events created on the add screen appear when the user
        // comes back.
        startLoadingContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emits before the binding is nulled so the click streams stop while the views still
        // exist.
        viewDestroyed.onNext(Unit)
        binding = null
    }

    private fun startLoadingContent() {
        debugStore.getIndividualEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the thread that calls subscribe, here the main thread from
                // onResume. The list is emptied before any reloaded event is appended, so repeated
                // resumes don't duplicate rows.
                eventAdapter.clearItems()
            }
            .doOnError {
                // On failure the user sees a toast, and the error callback below also logs it.
                Toast.makeText(context, "Error fetching debug events", Toast.LENGTH_LONG).show()
            }
            .subscribe(
                { eventAdapter.addEvent(it) },
                { LogUtil.e(TAG, "Error fetching debug events") }
            )
    }

    @Suppress("NestedBlockDepth")
    private fun layoutItems() {
        binding?.also { binding ->
            binding.eventsList?.also {
                it.layoutManager = LinearLayoutManager(it.context)
                it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
                it.adapter = eventAdapter
            }
        }

        // The adapter emits the tapped event. It is removed from the list on the main thread
        // before the store call starts.
        eventAdapter.deleteEventClicks
            .takeUntil(viewDestroyed)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { eventAdapter.removeEvent(it) }
            .flatMapCompletable {
                // Each delete runs on io, and a failure is logged and then turned into completion.
                // This keeps the outer stream, and with it later delete taps, alive after one
                // failed delete.
                debugStore.deleteVirtualEvent(it)
                    .subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete event process", e) }
                    .onErrorComplete()
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete event process"))

        eventAdapter.deleteRaceClicks
            .takeUntil(viewDestroyed)
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable {
                // No list update happens here because the row's view holder has already removed
                // the race from its nested list.
                debugStore.deleteIndividualRaceFromEvent(it)
                    .subscribeOn(Schedulers.io())
                    .doOnError { e -> LogUtil.e(TAG, "Error in delete race process", e) }
                    .onErrorComplete()
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in delete race process"))

        binding?.addDebugEventCta?.text = getString(R.string.vr_debug_add_individual_title)
        binding?.addDebugEventCta?.let {
            // Every tap on the call-to-action opens the add screen until the view is destroyed.
            RxView.clicks(it)
                .takeUntil(viewDestroyed)
                .map(AnyToUnit)
                .subscribe(
                    { startActivity(Intent(context, AddDebugIndividualVirtualEventActivity::class.java)) },
                    { LogUtil.e(TAG, "Error in cta subscription", it) }
                )
        }
    }

    companion object {
        private const val TAG = "DebugIndividualVirtualEventsListFragment"
    }
}
