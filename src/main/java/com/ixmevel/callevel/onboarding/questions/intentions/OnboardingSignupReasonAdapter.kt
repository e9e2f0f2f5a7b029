/*
 * RecyclerView adapter showing one checkable cell per intention state, titled from the intention's
 * description string resource. Tapping a cell flips the state object in place and emits an
 * IntentionSelected event through a relay that callers subscribe to via bindToAdapterEvents. The
 * adapter never notifies itself of data changes.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.onboarding.databinding.OnboardingSignupReasonItemBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class OnboardingSignupReasonAdapter(private var intentionsList: List<OnboardingIntentionUIState>): RecyclerView.Adapter<OnboardingSignupReasonAdapter.ViewHolder>() {
    class ViewHolder(val binding: OnboardingSignupReasonItemBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(title: String, isSelected: Boolean, isEnabled: Boolean) {
            binding.multipleSelectionCell.title = title
            binding.multipleSelectionCell.isChecked = isSelected
            binding.multipleSelectionCell.isEnabled = isEnabled
        }
    }

    /**
     * A PublishRelay never terminates and only delivers to current subscribers, so taps made
     * before subscribing are lost.
     */
    private var eventRelay: PublishRelay<OnboardingSignupReasonAdapterEvents> = PublishRelay.create()
    fun bindToAdapterEvents(): Observable<OnboardingSignupReasonAdapterEvents> = eventRelay

    override fun getItemCount(): Int {
        return intentionsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val intention = intentionsList[position]
        val description = holder.binding.root.context.getString(intention.intentionEnum.description())
        holder.bind(description, intention.isSelected, intention.isEnabled)
        holder.binding.multipleSelectionCell.setOnClickListener {
            // The new value is the inverse of the cell's checked state, keeping cell and list item
            // in step. The same object is handed on in the event, so receivers see the updated
            // flag.
            intention.isSelected = !holder.binding.multipleSelectionCell.isChecked
            holder.binding.multipleSelectionCell.isChecked = intention.isSelected
            eventRelay.accept(OnboardingSignupReasonAdapterEvents.IntentionSelected(intention))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = OnboardingSignupReasonItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
        }
}
