/*
 * Shows a questionnaire step written in Compose inside a fragment, and adds a skip action to the
 * toolbar. The step's view model is built lazily. It combines an activity-scoped onboarding view
 * model, a container view model and guided workouts dependencies. Those shared view models carry
 * state across the other onboarding fragments of the same activity.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.core.util.extensions.activityViewModelBuilder
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.R
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireContainerViewModel
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * Fragment host for the MF5K onboarding questionnaire screen
 */
class OnboardingQuestionnaireMf5kFragment : BaseFragment() {
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * The builder runs on first access of viewModel, from composition or the skip handler, when
     * the fragment is attached, so requireContext succeeds.
     */
    private val viewModel: OnboardingQuestionnaireMf5kViewModel by viewModelBuilder {
        val containerViewModel by activityViewModelBuilder { OnboardingQuestionnaireContainerViewModel.create(requireContext()) }
        OnboardingQuestionnaireMf5kViewModel(
            containerViewModel,
            OnboardingQuestionnaireQuestion.MF5K,
            onboardingViewModel,
            GuidedWorkoutsModule.getDomainProvider(requireContext()),
            GuidedWorkoutsModule.getPlanAction(requireContext())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the menu callbacks below are never invoked and the skip item never
        // appears.
        setHasOptionsMenu(true)
    }

    @Suppress("TopLevelComposableFunctions")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed even if the fragment itself survives.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { OnboardingQuestionnaireMf5kScreen(viewModel) }
        }
    }

    @Deprecated("Deprecated")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.onboarding_questionnaire_menu, menu)
    }

    @Deprecated("Deprecated")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the skip item is consumed here and returns true; any other item falls through to
        // the base handling.
        return if (item.itemId == R.id.skip_button) {
            viewModel.processSkipEvent()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
