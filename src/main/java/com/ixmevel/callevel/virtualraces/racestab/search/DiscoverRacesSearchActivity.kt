/*
 * Every user action becomes a DiscoverRacesSearchEvent.View pushed into one relay. The view model
 * turns that relay into a stream of view model events, and the activity only applies those events
 * to the adapter or starts another screen. onCreate wires the list first, then the view model
 * subscription, then the search field, and only after that sends Created. Adapter clicks are
 * paired with the current search field text before they reach the relay.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.ActivityDiscoverRacesSearchBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration.VirtualRaceWebRegistrationActivity
import com.ixmevel.callevel.virtualraces.util.VirtualRaceViewUtils
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Searches the discoverable races. Typing asks for suggestions (an empty field goes back to the
 * starting state), the keyboard's search action asks for results, and a result opens the race's
 * event details page.
 */
class DiscoverRacesSearchActivity : BaseActivity() {

    companion object {
        private const val TAG = "DiscoverRacesSearchActivity"

        fun newIntent(context: Context): Intent = Intent(context, DiscoverRacesSearchActivity::class.java)
    }

    private lateinit var binding: ActivityDiscoverRacesSearchBinding
    private lateinit var adapter: DiscoverRacesSearchResultsAdapter
    /**
     * This is the single entry point for view events. The list, the search field's listeners and
     * onCreate all push into it, and only the view model reads from it.
     */
    private val viewRelay = PublishRelay.create<DiscoverRacesSearchEvent.View>()
    private val virtualRaceViewUtils by lazy { VirtualRaceViewUtils(this) }

    /**
     * viewModels keeps the view model across configuration changes. The factory ignores modelClass
     * and always builds a DiscoverRacesSearchViewModel, which is why the unchecked cast is
     * suppressed.
     */
    private val viewModel: DiscoverRacesSearchViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DiscoverRacesSearchViewModel(
                    VirtualRaceFactory.provider(this@DiscoverRacesSearchActivity),
                    EventLoggerFactory.getEventLogger()
                ) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiscoverRacesSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupList()
        subscribeToViewModel()
        setupSearchField()
        // The view model subscribes to viewRelay above; a PublishRelay drops what comes earlier.
        viewRelay.accept(DiscoverRacesSearchEvent.View.Created)
    }

    private fun setupList() {
        // Starts empty. processViewModelEvent later passes the components of each CompletedLoading
        // event to update.
        adapter = DiscoverRacesSearchResultsAdapter(autoDisposable, mutableListOf())
        binding.recyclerViewSearch.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewSearch.adapter = adapter
        adapter.itemEvents
            .map { event ->
                val searchTerms = binding.editTextSearch.text.toString()
                when (event) {
                    is DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRace ->
                        DiscoverRacesSearchEvent.View.SearchResultClicked(searchTerms, event.race)
                    is DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRaceSuggestion ->
                        DiscoverRacesSearchEvent.View.SearchSuggestionClicked(searchTerms, event.raceName)
                }
            }
            .subscribe(viewRelay)
            .addTo(autoDisposable)
    }

    private fun setupSearchField() {
        // Only the keyboard's search action sends ShowSearchResults. Returning true marks the
        // action as handled, and any other action falls through to default handling.
        binding.editTextSearch.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewRelay.accept(DiscoverRacesSearchEvent.View.ShowSearchResults(textView.text.toString()))
                true
            } else {
                false
            }
        }
        binding.editTextSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                val searchTerms = s?.toString().orEmpty()
                viewRelay.accept(
                    if (searchTerms.isBlank()) {
                        DiscoverRacesSearchEvent.View.ResetSearch
                    } else {
                        DiscoverRacesSearchEvent.View.ShowSearchSuggestions(searchTerms)
                    }
                )
            }
        })
        // Cancel goes through the back dispatcher, so it behaves like the back button and any
        // registered back callbacks run first.
        binding.textSearchCancel.clicks()
            .subscribe { onBackPressedDispatcher.onBackPressed() }
            .addTo(autoDisposable)
    }

    private fun subscribeToViewModel() {
        // bindToViewEvents takes the relay as its input stream. Results are moved to the main
        // thread before they touch the adapter or start an activity, and errors are only logged.
        viewModel.bindToViewEvents(viewRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e(TAG, "Error in view model event subscription", it) }
            )
            .addTo(autoDisposable)
    }

    private fun processViewModelEvent(event: DiscoverRacesSearchEvent.ViewModel) {
        when (event) {
            is DiscoverRacesSearchEvent.ViewModel.CompletedLoading -> adapter.update(event.screenComponents)
            is DiscoverRacesSearchEvent.ViewModel.Navigation.GoToRaceRosterEventDetails -> {
                // The details URL may be null here. In that case
                // VirtualRaceWebRegistrationActivity loads the registration URL instead.
                val registration = event.availableEventRegistration
                virtualRaceViewUtils.startActivityWithSlideInTransition(
                    VirtualRaceWebRegistrationActivity.newIntent(
                        this,
                        registration.eventDetailsUrl,
                        registration.registrationUrl,
                        registration.uuid,
                        registration.name
                    )
                )
            }
        }
    }
}
