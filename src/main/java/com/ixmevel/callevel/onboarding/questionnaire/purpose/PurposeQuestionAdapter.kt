/*
 * Lists purpose options as checkable cells and reports taps as OptionSelected events through a
 * relay that callers get from bindToAdapterEvents. The list is given once at construction. A tap
 * flips the model's isSelected and the cell's checked state locally before the event is sent, so
 * the cell shows the change without waiting for a rebind.
 */
package com.ixmevel.callevel.onboarding.questionnaire.purpose

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.onboarding.databinding.PurposeItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class PurposeQuestionAdapter(
    private var purposeList: List<OnboardingQuestionnairePurposeUIState>
) :
    RecyclerView.Adapter<PurposeQuestionAdapter.ViewHolder>() {

    private val eventRelay: PublishRelay<PurposeQuestionAdapterEvents> = PublishRelay.create()

    fun bindToAdapterEvents(): Observable<PurposeQuestionAdapterEvents> {
        return eventRelay
    }

    override fun getItemCount(): Int {
        return purposeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = this.purposeList[position]
        holder.bind(
            holder.binding.root.context.getString(model.purpose.description()),
            model.isSelected
        )
        // The listener captures this position's model and reads the cell's checked state before
        // flipping it, so model and cell agree only if they agreed at bind time.
        holder.binding.multipleSelectionCell.setOnClickListener {
            model.isSelected = !holder.binding.multipleSelectionCell.isChecked
            holder.binding.multipleSelectionCell.isChecked = model.isSelected
            eventRelay.accept(PurposeQuestionAdapterEvents.OptionSelected(model.purpose))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(
        val binding: PurposeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(title: String, isSelected: Boolean) {
            binding.multipleSelectionCell.setTitle(title)
            binding.multipleSelectionCell.isChecked = isSelected
        }
    }
}
