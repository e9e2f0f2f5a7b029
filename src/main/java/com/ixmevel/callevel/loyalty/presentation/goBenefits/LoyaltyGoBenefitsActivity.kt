/*
 * Shows the Go benefits once a loaded state arrives. Events flow through `viewRelay` into the view
 * model's `bindToViewEvents`, and results come back on the main thread. Only `InfoLoaded` events
 * change the screen, by writing `state`, which the composable reads. `Created` is sent once after
 * subscribing, and `Resumed` on every `onResume`.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * Shows the user's Go membership benefits ([LoyaltyGoBenefitsLayout]) once the view model has
 * loaded them.
 */
class LoyaltyGoBenefitsActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, LoyaltyGoBenefitsActivity::class.java)
    }

    private val viewRelay = PublishRelay.create<LoyaltyGoBenefitsViewEvent>()
    /**
     * Stays null until the first `InfoLoaded`, and while null the content is empty. A later
     * `InfoLoaded` replaces it and recomposes the layout.
     */
    private val state = mutableStateOf<LoyaltyGoBenefitState?>(null)

    private val viewModel by viewModelBuilder {
        LoyaltyGoBenefitsViewModel(
            UserSettingsFactory.getInstance(applicationContext),
            PrimaryDispatcherProvider,
            LoyaltyFactory.getRepository(applicationContext),
            Locale.getDefault(),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            state.value?.let { LoyaltyGoBenefitsLayout(state = it, onBackClick = ::finish) }
        }
        autoDisposable.add(
            viewModel.bindToViewEvents(viewRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> if (event is LoyaltyGoBenefitsViewModelEvent.InfoLoaded) state.value = event.state },
                    { logE("Error in view model event subscription", it) }
                )
        )
        // Accepted after subscribing, because the relay does not replay earlier events.
        viewRelay.accept(LoyaltyGoBenefitsViewEvent.Created)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one right after `Created`, since `onResume`
        // follows `onCreate`.
        viewRelay.accept(LoyaltyGoBenefitsViewEvent.Resumed)
    }
}
