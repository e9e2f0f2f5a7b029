/*
 * Base for onboarding question screens. Each subclass keeps its own question and presenter behind
 * the abstract accessors, and this class builds the presenter from the current question. Going
 * forward first stores the navigator's user response, then opens the next question with a left
 * slide. Going back, by the system back action or the toolbar home item, plays a right slide and
 * hands control to the presenter.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.view.MenuItem
import android.widget.Toast

import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView
import com.ixmevel.callevel.ui.base.BaseActivity

abstract class AdaptiveOnboardingAbstractActivity<P : IAdaptiveOnboardingPresenter> : BaseActivity(), IAdaptiveOnboardingView {

    protected abstract fun getQuestion(): IAdaptiveOnboardingQuestion

    protected abstract fun setQuestion(question: IAdaptiveOnboardingQuestion)

    protected abstract fun getPresenter(): P?

    protected abstract fun setPresenter(presenter: P?)

    override fun customOnBackPressed() {
        super.customOnBackPressed()
        backPressed()
    }

    /**
     * The result of super is ignored. True is returned only for the home item, so any other item
     * is reported as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        val itemId = item.itemId
        val selected = itemId == android.R.id.home
        if (selected) {
            backPressed()
        }
        return selected
    }

    override fun showInvalidInputText(errorMessageResId: Int) {
        Toast.makeText(this, errorMessageResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * The response is stored before the next intent is built, so a screen that builds its
     * navigator from TrainingModule.userResponse sees the answers given here. The checkbox screen
     * does this on resume.
     */
    override fun goToNextQuestion(navigator: AdaptiveOnboardingNavigator) {
        updateUserResponseStage(navigator)
        startActivity(getQuestion().getNextQuestionIntent(applicationContext, navigator))

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    override fun updateUserResponseStage(navigator: AdaptiveOnboardingNavigator) {
        TrainingModule.userResponse = navigator.getUserResponse()
    }

    /**
     * A null navigator clears the presenter. The safe cast also gives null if the question returns
     * a presenter that is not a P, and the presenter?. calls then do nothing.
     */
    protected fun setPresenter(navigator: AdaptiveOnboardingNavigator?) {
        val presenter = navigator?.let { getPresenter(it) }
        @Suppress("UNCHECKED_CAST")
        setPresenter(presenter as? P)
    }

    /**
     * Both back paths share this step: the transition first, then the presenter's reaction.
     */
    private fun backPressed() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        getPresenter()?.onBackPressed()
    }

    private fun getPresenter(navigator: AdaptiveOnboardingNavigator): IAdaptiveOnboardingPresenter =
        getQuestion().getPresenter(
            this,
            this.applicationContext,
            navigator)
}
