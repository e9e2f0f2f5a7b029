/*
 * Shows multiple-choice answers in a RecyclerView, one row per answer, and reports a tapped answer
 * to a callback from the caller. The adapter inflates a row binding for each new holder and gives
 * every holder the same callback. On bind it only assigns the answer to the holder. The holder's
 * setter then fills the title and optional subtitle and installs the click listener.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.training.databinding.AdaptiveOnboardingMultiChoiceAnswerBinding
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.ui.BaseTextView

class AdaptiveOnboardingMultiChoiceAdapter(
    private val answers: List<MultiChoiceAnswer>,
    private val onClickCallback: (MultiChoiceAnswer) -> Unit
) : RecyclerView.Adapter<AdaptiveOnboardingMultiChoiceAdapter.AdaptiveOnboardingMultiChoiceViewHolder>() {

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: AdaptiveOnboardingMultiChoiceViewHolder, position: Int) {
        // Assigning answer runs the holder's custom setter, so a recycled holder is fully redrawn
        // for the new position.
        holder.answer = answers[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdaptiveOnboardingMultiChoiceViewHolder {
        val viewBinding =
            AdaptiveOnboardingMultiChoiceAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdaptiveOnboardingMultiChoiceViewHolder(viewBinding, onClickCallback)
    }

    class AdaptiveOnboardingMultiChoiceViewHolder(
        private val binding: AdaptiveOnboardingMultiChoiceAnswerBinding,
        private val onClickCallback: (MultiChoiceAnswer) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private val answerTitle: BaseTextView = binding.adaptiveOnboardingMultiChoiceTitle
        private val subtitleTextView: BaseTextView = binding.adaptiveOnboardingMultiChoiceSubtext

        /**
         * A non-null value fills the row and wires the click; null clears the title and detaches
         * the click.
         */
        var answer: MultiChoiceAnswer? = null
            set(value) {
                field = value
                if (value != null) {
                    answerTitle.setText(value.stringResId)
                    // The lambda captures this value, so a recycled row reports the answer it
                    // currently shows, not one bound earlier.
                    itemView.setOnClickListener { onClickCallback(value) }

                    // The subtitle is resolved with the application context, and a null result
                    // means the answer has no subtitle.
                    val subtitleText = value.getSubtitleDisplayText(
                        binding.root.context.applicationContext
                    )
                    if (subtitleText != null) {
                        subtitleTextView.text = subtitleText
                        subtitleTextView.visibility = View.VISIBLE
                    } else {
                        // GONE collapses the row's space, and hiding it explicitly keeps a
                        // previous answer's subtitle from appearing on a recycled row.
                        subtitleTextView.visibility = View.GONE
                    }
                } else {
                    answerTitle.text = ""
                    // Removing the listener means a row with no answer never invokes the callback.
                    itemView.setOnClickListener(null)
                }
            }
    }
}
