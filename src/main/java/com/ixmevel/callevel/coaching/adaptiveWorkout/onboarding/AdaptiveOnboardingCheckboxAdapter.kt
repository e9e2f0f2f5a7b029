/*
 * Binds onboarding multi-choice answers to checkbox rows. The adapter gives every ViewHolder the
 * same click callback. Each holder's setAnswer shows the answer's title and sends row clicks as
 * the answer's enum value. It also copies the answer's checked and enabled state onto the widgets,
 * but only when a value differs from the holder's cached one.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.AdaptiveOnboardingCheckboxAnswerBinding
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.IAdaptiveOnboardingCheckBoxAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.RkCheckBoxViewHolder
import com.ixmevel.callevel.trips.util.RkCheckboxAdapter

class AdaptiveOnboardingCheckboxAdapter(
    answers: List<IAdaptiveOnboardingCheckBoxAnswer>,
    private val onClickCallback: (MultiChoiceAnswer) -> Unit
) : RkCheckboxAdapter<IAdaptiveOnboardingCheckBoxAnswer, AdaptiveOnboardingCheckboxAdapter.ViewHolder>(answers) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // attached here.
        val binding = AdaptiveOnboardingCheckboxAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onClickCallback)
    }

    class ViewHolder(
        private val binding: AdaptiveOnboardingCheckboxAnswerBinding,
        private val onClickCallback: (MultiChoiceAnswer) -> Unit
    ) : RkCheckBoxViewHolder<IAdaptiveOnboardingCheckBoxAnswer>(binding.root) {
        private var answer: IAdaptiveOnboardingCheckBoxAnswer? = null

        /* Keep track of checkbox state so we can decide if we actually need to update isChecked */
        private var isChecked = false
        /**
         * The caches assume each row starts out unchecked and enabled.
         */
        private var isEnabled = true

        /**
         * The cache and the widget change together, so later comparisons in setAnswer match what
         * is shown.
         */
        private fun setChecked(checked: Boolean) {
            isChecked = checked
            binding.adaptiveOnboardingCheckbox.setChecked(checked)
        }

        /**
         * The row and its checkbox are both toggled, so neither stays usable on its own.
         */
        private fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
            binding.adaptiveOnboardingCheckboxAnswer.isEnabled = enabled
            binding.adaptiveOnboardingCheckbox.isEnabled = enabled
        }

        override fun setAnswer(answer: IAdaptiveOnboardingCheckBoxAnswer?) {
            this.answer = answer
            if (answer != null) {
                binding.adaptiveOnboardingCheckbox.title = binding.root.context.getString(answer.stringResId)
                // Rebinding replaces this listener, so a recycled holder reports the answer it
                // holds now.
                binding.adaptiveOnboardingCheckboxAnswer.setOnClickListener { onClickCallback(answer.enumValue) }

                /* Only update the checked and enabled states when they are not null and have changed */
                answer.state.isChecked?.let {
                    if (isChecked != it) setChecked(it)
                }
                answer.state.isEnabled?.let {
                    if (isEnabled != it) setEnabled(it)
                }
            } else {
                // Clearing leaves the checked and enabled states and their caches as they were.
                binding.adaptiveOnboardingCheckbox.title = null
                binding.adaptiveOnboardingCheckboxAnswer.setOnClickListener(null)
            }
        }
    }
}
