package com.ixmevel.callevel.settings.language

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AppLanguageItemBinding

/**
 * One language row: its name, checked when it is the app language.
 */
class AppLanguageViewHolder(val binding: AppLanguageItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(languageName: String, isSelected: Boolean) {
        binding.languageCell.setTitle(languageName)
        binding.languageCell.isChecked = isSelected
    }
}
