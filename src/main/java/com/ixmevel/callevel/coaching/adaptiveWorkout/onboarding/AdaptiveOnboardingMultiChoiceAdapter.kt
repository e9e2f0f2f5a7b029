/*
 * Shows a fixed list of multiple-choice answers in a RecyclerView, one row per answer, and reports
 * the tapped answer through a callback. The adapter inflates a row binding for each new view
 * holder and gives it the callback. On each bind it passes the answer at that position to the
 * holder, which fills in the title, the click listener and the optional subtitle. The list is kept
 * as passed in, so the item count is simply its size.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AdaptiveOnboardingMultiChoiceAnswerBinding
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.ui.BaseTextView

class AdaptiveOnboardingMultiChoiceAdapter(
    private val answers: List<MultiChoiceAnswer>,
    private val onClickCallback: (MultiChoiceAnswer) -> Unit
) : RecyclerView.Adapter<AdaptiveOnboardingMultiChoiceAdapter.AdaptiveOnboardingMultiChoiceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdaptiveOnboardingMultiChoiceViewHolder {
        // The false flag leaves the row unattached, because RecyclerView adds the row to its
        // parent itself.
        val binding = AdaptiveOnboardingMultiChoiceAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return AdaptiveOnboardingMultiChoiceViewHolder(binding, onClickCallback)
    }

    override fun onBindViewHolder(holder: AdaptiveOnboardingMultiChoiceViewHolder, position: Int) {
        holder.setAnswer(answers[position])
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    class AdaptiveOnboardingMultiChoiceViewHolder(
        private val binding: AdaptiveOnboardingMultiChoiceAnswerBinding,
        private val onClickCallback: (MultiChoiceAnswer) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        private val answerTitle: BaseTextView = binding.adaptiveOnboardingMultiChoiceTitle
        private val subtitleTextView: BaseTextView = binding.adaptiveOnboardingMultiChoiceSubtext
        private var answer: MultiChoiceAnswer? = null

        /**
         * A null answer clears the title and removes the click listener, but leaves the subtitle's
         * text and visibility as they were.
         */
        fun setAnswer(answer: MultiChoiceAnswer?) {
            this.answer = answer
            if (answer != null) {

                answerTitle.setText(answer.stringResId)
                // The listener is set again on every bind, so a recycled row reports the answer it
                // shows now rather than one from an earlier position.
                itemView.setOnClickListener { onClickCallback(answer) }
                val subtitleText = answer.getSubtitleDisplayText(binding.root.context.applicationContext)
                // Visibility is set both ways on each bind. A reused row that had a subtitle
                // becomes GONE when the new answer has none, and that row collapses.
                subtitleText?.let {
                    subtitleTextView.setText(it)
                    subtitleTextView.visibility = View.VISIBLE
                } ?:
                    run { subtitleTextView.visibility = View.GONE }

            } else {
                answerTitle.text = ""
                itemView.setOnClickListener(null)
            }
        }
    }
}
