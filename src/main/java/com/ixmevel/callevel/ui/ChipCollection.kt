package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.chip.ChipGroup
import com.ixmevel.callevel.ui.databinding.ItemChipBinding
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Chips laid out in wrapping rows. Tapping a chip switches it between selected and not, and emits
 * it with its new mode on [itemClickEvents]; [getSelectedChips] gives the selected ones in order.
 */
class ChipCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChipGroup(context, attrs) {

    private val chips = mutableListOf<ChipItem>()
    private val itemClickSubject = PublishSubject.create<ChipItem>()

    val itemClickEvents: Observable<ChipItem> = itemClickSubject

    /**
     * Shows these chips in place of the current ones.
     */
    fun addChips(items: List<ChipItem>) {
        removeAllViews()
        chips.clear()
        chips.addAll(items)
        val inflater = LayoutInflater.from(context)
        chips.forEachIndexed { index, item ->
            val chip = ItemChipBinding.inflate(inflater, this, true)
            bind(chip, item)
            chip.root.setOnClickListener {
                if (chips[index].mode == ChipItem.Mode.DISABLED) return@setOnClickListener
                val toggled = chips[index].copy(
                    mode = if (chips[index].mode == ChipItem.Mode.ACTIVE) ChipItem.Mode.INACTIVE else ChipItem.Mode.ACTIVE
                )
                chips[index] = toggled
                bind(chip, toggled)
                itemClickSubject.onNext(toggled)
            }
        }
    }

    fun getSelectedChips(): Single<List<ChipItem>> =
        Single.fromCallable { chips.filter { it.mode == ChipItem.Mode.ACTIVE } }

    /** [getSelectedChips] in the property form that some callers use. */
    @get:JvmName("selectedChipsSingle")
    val selectedChips: Single<List<ChipItem>>
        get() = getSelectedChips()

    private fun bind(chip: ItemChipBinding, item: ChipItem) {
        chip.chipLabel.text = item.label
        chip.chipCheckmark.visibility = if (item.mode == ChipItem.Mode.ACTIVE) View.VISIBLE else View.GONE
        chip.root.isSelected = item.mode == ChipItem.Mode.ACTIVE
    }
}
