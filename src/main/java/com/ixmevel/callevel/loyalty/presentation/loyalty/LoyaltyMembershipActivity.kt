package com.ixmevel.callevel.loyalty.presentation.loyalty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.training.coroutines.PrimaryDispatchProvider
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.databinding.ActivityLoyaltyBinding
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class LoyaltyMembershipActivity : BaseActivity() {

    private var binding: ActivityLoyaltyBinding? = null
    /**
     * A PublishRelay drops every event accepted while it has no subscriber, and it never
     * terminates.
     */
    private val viewRelay = PublishRelay.create<LoyaltyMembershipEvent.View>()

    private val viewModel: LoyaltyMembershipViewModel by viewModelBuilder {
        LoyaltyMembershipViewModel(
            PrimaryDispatchProvider,
            SsoFactory.getSsoAuthUrlProvider(this),
            LoyaltyFactory.getRepository(this),
            UserSettingsFactory.getInstance(this),
            EventLoggerFactory.getEventLogger()
        )
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, LoyaltyMembershipActivity::class.java)
    }

    private fun openUrl(url: String) {
        UIModule.inAppBrowser(this).launch(url)
        // Called right after launching, so the slide animation applies to the browser transition
        // that has just started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun processViewModelEvent(event: LoyaltyMembershipEvent.ViewModel) {
        when (event) {
            is LoyaltyMembershipEvent.ViewModel.LoyaltyInfoLoaded -> updateUI(event.membershipState)
            is LoyaltyMembershipEvent.ViewModel.RedirectToWeb -> openUrl(event.url)
            is LoyaltyMembershipEvent.ViewModel.Error -> showErrorState()
        }
    }

    private fun setupOnclickListener() {
        binding?.apply {
            benefitInfo.root.setOnClickListener {
                viewRelay.accept(LoyaltyMembershipEvent.View.OnBenefitInfoClicked)
            }
            membershipCardContainer.membershipCard.setOnClickListener {
                viewRelay.accept(LoyaltyMembershipEvent.View.OnMembershipCardClicked)
            }
            myOneAsicsDashboardBtn.setOnClickListener {
                viewRelay.accept(LoyaltyMembershipEvent.View.OnMyDashboardButtonClicked)
            }
        }
    }

    private fun setupUI() {
        // Starts in the loading state. updateUI or showErrorState replaces it once the view model
        // responds.
        binding?.loadingView?.visibility = VISIBLE
        binding?.membershipView?.visibility = GONE
        viewRelay.accept(LoyaltyMembershipEvent.View.Created)
        setupOnclickListener()
    }

    private fun showErrorState() {
        binding?.apply {
            loadingView.visibility = GONE
            membershipView.visibility = GONE
            errorView.root.visibility = VISIBLE
        }
    }

    private fun subscribeToViewModel() {
        viewModel.bindToViewEvents(viewRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    processViewModelEvent(it)
                },
                { logE("Error in view model event subscription", it) }
            ).addTo(autoDisposable)
    }

    private fun updateBenefitInfoSection(showPoints: Boolean, tiers: List<LoyaltyTier>) {
        binding?.apply {
            if (showPoints) {
                val tiersCount = tiers.size
                // Two or more tiers use the plural wording with the count, so three tiers gives a
                // quantity of 3. Zero or one tier falls back to the single-level string.
                if (tiersCount > 1) {
                    benefitInfo.subtitle.text = resources.getQuantityString(
                        R.plurals.loyalty_benefit_info_description_more_levels,
                        tiersCount,
                        tiersCount
                    )
                } else {
                    benefitInfo.subtitle.text = resources.getString(R.string.loyalty_benefit_info_description_one_level)
                }
                // Tiers without an upper bound use the open-ended "max" wording
                benefitInfo.note.text = tiers.joinToString(" · ") { tier ->
                    tier.pointsHigh?.let { pointsHigh ->
                        resources.getString(
                            R.string.loyalty_your_benefits_description,
                            tier.title, tier.pointsLow, pointsHigh
                        )
                    } ?: resources.getString(
                        R.string.loyalty_your_benefits_description_max,
                        tier.title, tier.pointsLow
                    )
                }
            } else {
                benefitInfo.root.visibility = GONE
            }
        }
    }

    private fun updateEarnRewardsSection(
        earnRewardsSectionDescription: String,
        pointEarningActions: List<LoyaltyMembershipRewards>
    ) {
        binding?.apply {
            earnRewardsDescription.text = earnRewardsSectionDescription

            val earnRewardsAdapter = LoyaltyMembershipRewardsAdapter(pointEarningActions)
            earnRewardsList.adapter = earnRewardsAdapter
            // Every loaded state builds a new adapter and another subscription tied to
            // autoDisposable. The clicked item's data is dropped; only the fixed click event
            // reaches the view model.
            earnRewardsAdapter.itemEvents.map { LoyaltyMembershipEvent.View.OnLoyaltyMembershipRewardItemClicked }
                .subscribe(viewRelay)
                .addTo(autoDisposable)
        }
    }

    private fun updateMembershipCard(showTier: Boolean, currentTier: LoyaltyTier?, fullName: String) {
        binding?.apply {
            membershipCardContainer.cardUsername.text = fullName
            if (showTier) {
                // If showTier is true but there is no current tier, the tag text is cleared and
                // the tag stays visible.
                membershipCardContainer.tag.text = currentTier?.title
            } else {
                membershipCardContainer.tag.visibility = GONE
            }
        }
    }

    private fun updateUI(membershipState: LoyaltyMembershipState) {
        binding?.loadingView?.visibility = GONE
        binding?.membershipView?.visibility = VISIBLE
        updateMembershipCard(membershipState.showTier, membershipState.currentTier, membershipState.fullName)
        updateBenefitInfoSection(membershipState.showPoints, membershipState.tiers)
        updateEarnRewardsSection(membershipState.earnRewardsSectionDescription, membershipState.pointEarningActions)
        updateYourBenefitsSection(membershipState.showPoints, membershipState.currentTier, membershipState.benefits)
    }

    private fun updateYourBenefitsSection(
        showPoints: Boolean,
        currentTier: LoyaltyTier?,
        benefits: List<LoyaltyMembershipBenefits>
    ) {
        binding?.apply {
            if (showPoints) {
                // When showPoints is true but there is no current tier, the description keeps its
                // layout text.
                if (currentTier != null) {
                    yourBenefitsDescription.text = currentTier.pointsHigh?.let { pointsHigh ->
                        resources.getString(
                            R.string.loyalty_your_benefits_description,
                            currentTier.title, currentTier.pointsLow, pointsHigh
                        )
                    } ?: resources.getString(
                        R.string.loyalty_your_benefits_description_max,
                        currentTier.title, currentTier.pointsLow
                    )
                }
            } else {
                yourBenefitsDescription.visibility = GONE
            }
            // The benefits list is filled whether or not points are shown.
            val adapter = LoyaltyMembershipBenefitsAdapter(benefits)
            yourBenefitsList.adapter = adapter
            adapter.itemEvents.map { LoyaltyMembershipEvent.View.OnLoyaltyMembershipBenefitItemClicked }
                .subscribe(viewRelay)
                .addTo(autoDisposable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoyaltyBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Subscribe before setupUI: the relay keeps nothing for later subscribers, so the Created
        // event sent in setupUI would be lost if the view model were not listening yet.
        subscribeToViewModel()
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one right after onCreate, so the view model
        // sees Created followed by Resumed.
        viewRelay.accept(LoyaltyMembershipEvent.View.Resumed)
    }
}
