/*
 * Hosts the language list and wires it to AppLanguageViewModel through Rx streams. Taps from the
 * adapter and events the activity raises itself are merged into one stream that the view model
 * consumes, and its answers come back on the main thread. A Show event refills the adapter, a
 * Confirm event opens a dialog whose buttons feed ConfirmedDialog or CancelledDialog back into the
 * same relay, and an Error event closes the screen.
 */
package com.ixmevel.callevel.settings.language

import android.os.Bundle
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.R
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.ActivityAppLanguageBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The app language list (profile settings open it). A tapped language is applied after the user
 * confirms it.
 */
class AppLanguageActivity : BaseActivity() {

    private lateinit var binding: ActivityAppLanguageBinding
    private val adapter = AppLanguageAdapter()
    /**
     * Carries the events the activity raises itself (the start and the dialog answers); it is
     * merged with the adapter's taps before reaching the view model.
     */
    private val viewEvents = PublishRelay.create<AppLanguageEvent.View>()

    /**
     * The view model gets the default shared preferences and the locale preference key, which is
     * where a confirmed language is written.
     */
    private val viewModel by viewModelBuilder {
        AppLanguageViewModel(
            LocaleFactory.provider(applicationContext),
            PreferenceManager.getDefaultSharedPreferences(applicationContext),
            getString(R.string.localePreferenceKey),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.languagesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.languagesRecyclerView.adapter = adapter

        val selections: Observable<AppLanguageEvent.View> =
            adapter.languageSelectedEvent.map { AppLanguageEvent.View.LanguageSelected(it.language) }
        // observeOn moves view model events to the main thread before they touch the adapter or
        // open a dialog.
        autoDisposable.add(
            viewModel.bindToViewEvents(Observable.merge(viewEvents, selections))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { logE("Error in app language events", it) })
        )
        // Started is sent only after the subscription above exists; a PublishRelay drops events
        // that arrive with no subscriber, so sending it earlier would lose the first list.
        viewEvents.accept(AppLanguageEvent.View.Started)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun processViewModelEvent(event: AppLanguageEvent.ViewModel) {
        when (event) {
            is AppLanguageEvent.ViewModel.Show -> {
                adapter.updateLanguages(event.languages)
                // Every row is redrawn, since a new list can move the check mark from one row to
                // another.
                adapter.notifyDataSetChanged()
            }
            is AppLanguageEvent.ViewModel.Confirm -> RKAlertDialogBuilder(this)
                .setMessage(getString(event.language.description()))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewEvents.accept(AppLanguageEvent.View.ConfirmedDialog(event.previousLocale, event.language))
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    viewEvents.accept(AppLanguageEvent.View.CancelledDialog(event.previousLocale, event.language))
                }
                .show()
            is AppLanguageEvent.ViewModel.Error -> finish()
        }
    }
}
