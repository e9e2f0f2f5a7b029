/*
 * Runs an abstract search screen whose subclasses supply the hint text and the view model. Typing,
 * row taps, the toolbar home button and onStart are turned into View events and pushed into one
 * relay that is handed to the view model. The ViewModel events it sends back are handled on the
 * main thread and update the shared result list and the adapter's selection, or close the screen.
 * onCreate must build the UI before subscribing, because the event handlers use the lateinit
 * adapter.
 */
package com.ixmevel.callevel.component.autoCompleteSearch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAutoCompleteSearchBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class AutoCompleteSearchActivity : BaseActivity() {

    abstract val searchHint: String
    abstract val viewModel: AutoCompleteSearchViewModel

    /**
     * PublishRelay keeps nothing, so only events accepted after bindToViewEvents subscribes reach
     * the view model.
     */
    private val viewEventRelay: PublishRelay<AutoCompleteSearchEvent.View> = PublishRelay.create()
    private lateinit var binding: ActivityAutoCompleteSearchBinding
    private lateinit var searchResultsAdapter: AutoCompleteSearchResultsAdapter
    /**
     * The adapter holds this same list object, so showResults refills it in place instead of
     * replacing it.
     */
    private val resultList: MutableList<AutoCompleteWrapper> = mutableListOf()

    private fun onSearchComplete() {
        // With nothing selected the caller gets an empty string rather than a missing extra.
        val result = searchResultsAdapter.selectedResult?.id ?: ""
        val intent = Intent()
        intent.putExtra(RESULT_EXTRA, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onSearchResultClicked(result: AutoCompleteWrapper) {
        viewEventRelay.accept(AutoCompleteSearchEvent.View.ResultClicked(result))
    }

    private fun processViewModelEvent(viewModelEvent: AutoCompleteSearchEvent.ViewModel) {
        // Every ViewModel event maps to exactly one UI action, and Close finishes the activity
        // with a result.
        when (viewModelEvent) {
            is AutoCompleteSearchEvent.ViewModel.ShowResults -> showResults(viewModelEvent.results)
            is AutoCompleteSearchEvent.ViewModel.SetSelectedResult -> selectResult(viewModelEvent.result)
            is AutoCompleteSearchEvent.ViewModel.UnSelectResult -> unSelectResult()
            is AutoCompleteSearchEvent.ViewModel.Close -> onSearchComplete()
        }
    }

    private fun selectResult(selectedResult: AutoCompleteWrapper) {
        searchResultsAdapter.selectedResult = selectedResult
        searchResultsAdapter.notifyDataSetChanged()
    }

    /**
     * Text changes become FilterResults events, and adapter taps become ResultClicked events,
     * through onSearchResultClicked.
     */
    private fun setUpUI() {
        autoDisposable.add(RxTextView.textChanges(binding.searchText)
            .map {
                AutoCompleteSearchEvent.View.FilterResults(it)
            }.subscribe(viewEventRelay))

        // The adapter starts with no selection; the view model later sets one through
        // SetSelectedResult.
        searchResultsAdapter = AutoCompleteSearchResultsAdapter(resultList, null)
        val itemClickObservable = searchResultsAdapter.searchResultClickObservable
        autoDisposable.add(itemClickObservable.subscribe { onSearchResultClicked(it) })

        val mDividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(this, R.drawable.cell_divider)?.let {
            mDividerItemDecoration.setDrawable(it)
        }
        val resultsView = binding.searchResultsView
        resultsView.layoutManager = LinearLayoutManager(resultsView.context)
        resultsView.adapter = searchResultsAdapter
        resultsView.addItemDecoration(mDividerItemDecoration)

        binding.searchText.hint = searchHint
    }

    private fun showResults(results: List<AutoCompleteWrapper>) {
        resultList.clear()
        resultList.addAll(results)
        searchResultsAdapter.notifyDataSetChanged()
    }

    private fun subscribeToViewModel() {
        // The handlers touch views and the adapter, so they are moved to the main thread. In
        // RxJava an error ends the stream, so after one logged error no further events are
        // handled.
        autoDisposable.add(viewModel.bindToViewEvents(viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { results ->
                    processViewModelEvent(results)
                },
                { error ->
                    LogUtil.e(TAG, "Error in view model event subscription", error)
                }
            ))
    }

    private fun unSelectResult() {
        searchResultsAdapter.selectedResult = null
        searchResultsAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home only emits BackPressed; whether to close is left to the view model's Close event,
        // and the item is still passed to super.
        when (item.itemId) {
            android.R.id.home -> {
                viewEventRelay.accept(AutoCompleteSearchEvent.View.BackPressed)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoCompleteSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpUI()
        subscribeToViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so returning to the screen emits Started again.
        viewEventRelay.accept(AutoCompleteSearchEvent.View.Started)
    }

    companion object {
        private const val TAG = "AutoCompleteSearchActivity"
        private const val RESULT_EXTRA = "Selected Result"
        /**
         * Returns null if the intent carries no such extra.
         */
        fun getResultFromIntent(activityResultData: Intent): String? {
            return activityResultData.getStringExtra(RESULT_EXTRA)
        }
    }
}
