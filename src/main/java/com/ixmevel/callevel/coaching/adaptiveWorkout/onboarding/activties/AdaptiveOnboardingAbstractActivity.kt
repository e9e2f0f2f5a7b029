/*
 * Holds the behaviour shared by the onboarding question screens. Each subclass supplies its
 * question and stores the presenter of type P. setPresenter(navigator) asks the question for a
 * presenter tied to this view and the navigator. Moving forward starts the next question's
 * activity with a left slide. Going back, by the back key or the toolbar home button, plays a
 * right slide and tells the presenter.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.view.MenuItem
import android.widget.Toast
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity

abstract class AdaptiveOnboardingAbstractActivity<P : IAdaptiveOnboardingPresenter> : BaseActivity(), IAdaptiveOnboardingView {
    protected abstract fun getQuestion(): IAdaptiveOnboardingQuestion
    protected abstract fun getPresenter(): P?
    protected abstract fun setPresenter(presenter: P?)

    /**
     * The presenter is stored as null when the navigator is null or the question's presenter is
     * not a P. In that case back presses reach no presenter.
     */
    protected fun setPresenter(navigator: AdaptiveOnboardingNavigator?) {
        setPresenter(navigator?.let {
            getPresenter(it)
        } as? P)
    }

    override fun goToNextQuestion(navigator: AdaptiveOnboardingNavigator) {
        startActivity(getQuestion().getNextQuestionIntent(applicationContext, navigator))
        // This is called straight after startActivity so the slide applies to that transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    override fun showInvalidInputText(stringResId: Int) {
        Toast.makeText(this, stringResId, Toast.LENGTH_SHORT).show()
    }

    override fun customOnBackPressed() {
        super.customOnBackPressed()
        backPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result from super is ignored. Only the home item is reported as handled, and any
        // other item returns false.
        super.onOptionsItemSelected(item)
        val isHandled = item.itemId == android.R.id.home
        if (isHandled) {
            backPressed()
        }
        return isHandled
    }

    private fun backPressed() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        getPresenter()?.onBackPressed()
    }

    private fun getPresenter(navigator: AdaptiveOnboardingNavigator): IAdaptiveOnboardingPresenter {
        return getQuestion().getPresenter(this, applicationContext, navigator)
    }
}
