/*
 * Fills a list of language rows, each bound with its description string resolved through the row's
 * context and its selected flag. Taps are sent out through a relay rather than changing selection
 * here. updateLanguages replaces the whole backing list but does not notify RecyclerView, so the
 * caller decides when rows redraw.
 */
package com.ixmevel.callevel.settings.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AppLanguageItemBinding
import com.jakewharton.rxrelay2.PublishRelay

class AppLanguageAdapter : RecyclerView.Adapter<AppLanguageViewHolder>() {

    /**
     * Emits the tapped row's language on every click, including a row that is already selected.
     */
    val languageSelectedEvent: PublishRelay<AppLanguageAdapterEvents.LanguageSelected> = PublishRelay.create()

    private val languages = mutableListOf<AppLanguageItemUIState>()
    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: AppLanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.bind(holder.binding.root.context.getString(language.language.description()), language.isSelected)

        holder.binding.root.setOnClickListener {
            // Restores the cell's checked state to the stored flag, so the row changes only when a
            // new list arrives.
            holder.binding.languageCell.isChecked = language.isSelected
            languageSelectedEvent.accept(AppLanguageAdapterEvents.LanguageSelected(language.language))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppLanguageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AppLanguageItemBinding.inflate(inflater, parent, false)

        return AppLanguageViewHolder(binding)
    }

    fun updateLanguages(languageUpdates: List<AppLanguageItemUIState>) {
        languages.clear()
        languages.addAll(languageUpdates)
    }
}
