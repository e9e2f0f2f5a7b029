/*
 * Shows the screen that follows a completed running-pack workout and passes every user decision to
 * a presenter. onCreate inflates the binding, builds the presenter with the activity's own
 * launching intent as its result intent, calls onViewCreated, and only then wires the continue
 * button. The presenter calls back through the View methods to fill in images and text and to
 * finish with RESULT_OK. Saved state is handed to the presenter from onSaveInstanceState.
 */
package com.ixmevel.callevel.runningpacks.workoutcompletion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.pro.databinding.ActivityRunningPacksWorkoutCompletionBinding
import com.ixmevel.callevel.widget.TopCropImageView

class RunningPacksWorkoutCompletionActivity : BaseActivity(), RunningPacksWorkoutCompletionContract.View {
    private lateinit var binding: ActivityRunningPacksWorkoutCompletionBinding

    private var presenter: RunningPacksWorkoutCompletionContract.Presenter? = null

    /**
     * The lazy views read binding on first access, so none of them may be touched before onCreate
     * assigns binding.
     */
    private val continueButton: View by lazy { binding.buttonContinue }
    private val backgroundImage: TopCropImageView by lazy { binding.completionBackground }
    private val packTitleImage: ImageView by lazy { binding.packTitleImage }
    private val workoutTextView: TextView by lazy { binding.workoutName }
    private val workoutCompletionDescription: TextView by lazy { binding.workoutCompletionDescription }

    override fun onBackPressed() {
        // Back goes to the presenter, which finishes the screen with a result; the default back
        // behavior runs only if no presenter has been created yet.
        if (presenter != null) {
            presenter!!.backButtonPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRunningPacksWorkoutCompletionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The launching intent also serves as the result intent, so extras the presenter adds are
        // returned to the caller along with the extras already on it.
        this.presenter = RunningPacksWorkoutCompletionPresenter.newInstance(this, this, intent)
        presenter?.onViewCreated(intent, savedInstanceState)

        continueButton.setOnClickListener {
            presenter?.continueButtonTapped()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        this.presenter?.saveState(outState)
    }

    override fun setBackgroundImage(imageResId: Int) {
        backgroundImage.setImageResource(imageResId)
    }

    override fun setPackTitleImage(imageResId: Int) {
        packTitleImage.setImageResource(imageResId)
    }

    override fun setResultAndFinish(intent: Intent) {
        // The presenter drives every exit through here, so the caller receives RESULT_OK even
        // after a failed pack fetch or a back press.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setWorkoutName(name: String) {
        workoutTextView.text = name
    }

    override fun showCompletedAllWorkoutsText() {
        workoutCompletionDescription.setText(getString(com.ixmevel.callevel.pro.R.string.rp_completed_all_workouts))
    }

    override fun showWorkoutUnlockedText(runningPackName: String) {
        workoutCompletionDescription.setText(getString(com.ixmevel.callevel.pro.R.string.rp_workout_unlock, runningPackName))
    }
}
