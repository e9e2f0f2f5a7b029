/*
 * Runs a developer screen driven by two Compose states, `screen` and `error`, which `setContent`
 * reads. Taps become `View` events on `viewRelay`, and `bindToViewEvents` turns them into view
 * model events. Those events are observed on the main thread and written into the two states by
 * `processViewModelEvent`. Until the first `UpdateScreen` arrives and while no error is set,
 * nothing is drawn. The `Created` event is accepted only after the subscription exists, so the
 * view model receives it.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Developer screen: shows the stored loyalty tiers and Go membership and lets them be changed.
 * The benefits and point actions entries open the membership screen, which lists both.
 */
class LoyaltyDebugInfoActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, LoyaltyDebugInfoActivity::class.java)
    }

    /**
     * A `PublishRelay` keeps nothing for late subscribers, so any event accepted before
     * `bindToViewEvents` subscribes is lost.
     */
    private val viewRelay = PublishRelay.create<LoyaltyDebugInfoEvents.View>()
    /**
     * Holds the latest `UpdateScreen`, or null before the first one. Each new update replaces the
     * whole page's data.
     */
    private val screen = mutableStateOf<LoyaltyDebugInfoEvents.ViewModel.UpdateScreen?>(null)
    /**
     * Never set back to false, so once an `Error` event arrives, the error layout stays even if
     * later `UpdateScreen` events come.
     */
    private val error = mutableStateOf(false)

    private val viewModel by viewModelBuilder {
        LoyaltyDebugInfoViewModel(
            PrimaryDispatcherProvider,
            LoyaltyFactory.getRepository(applicationContext),
            UserSettingsFactory.getInstance(applicationContext)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val update = screen.value
            // The error check comes first, so with both a screen and an error set, only the error
            // layout shows.
            if (error.value) {
                LoyaltyDebugInfoPageErrorLayout(onBackClick = ::finish)
            } else if (update != null) {
                LoyaltyDebugInfoPageLayout(
                    tiers = update.loyaltyTiers,
                    selectedTierId = update.selectedTierUuid,
                    membership = update.loyaltyGoMembership,
                    onBenefitsClick = ::openMembership,
                    onPointActionClick = ::openMembership,
                    onBackClick = ::finish,
                    onTierSelected = { viewRelay.accept(LoyaltyDebugInfoEvents.View.TierSelected(it)) },
                    onMembershipChanged = { viewRelay.accept(LoyaltyDebugInfoEvents.View.LoyaltyGoMembershipChanged(it)) }
                )
            }
        }
        autoDisposable.add(
            viewModel.bindToViewEvents(viewRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { logE("Error in view model event subscription", it) })
        )
        // This must come after the subscription at the `autoDisposable.add` block; accepted
        // earlier, the relay would drop it.
        viewRelay.accept(LoyaltyDebugInfoEvents.View.Created)
    }

    private fun processViewModelEvent(event: LoyaltyDebugInfoEvents.ViewModel) {
        // `CloseScreen` ends the activity directly instead of changing state.
        when (event) {
            is LoyaltyDebugInfoEvents.ViewModel.UpdateScreen -> screen.value = event
            is LoyaltyDebugInfoEvents.ViewModel.Error -> error.value = true
            is LoyaltyDebugInfoEvents.ViewModel.CloseScreen -> finish()
        }
    }

    private fun openMembership() {
        startActivity(LoyaltyModule.getMembershipIntent(this))
    }
}
