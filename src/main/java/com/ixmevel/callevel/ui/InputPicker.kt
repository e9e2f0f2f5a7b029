package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import com.ixmevel.callevel.ui.databinding.InputPickerBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A text field with a spinner beside it, e.g. a value and its unit. Picking an item writes the
 * matching edit-text item into the field and emits the position on getOnItemSelectedUpdates().
 */
class InputPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = InputPickerBinding.inflate(LayoutInflater.from(context), this)
    private val itemSelectedSubject = PublishSubject.create<Int>()
    private var itemsForEditText: Array<String> = emptyArray()

    // The spinner reports its first item as soon as it is laid out; only picks made after
    // openSpinner() count as the user's.
    private var opened = false

    init {
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!opened) return
                if (position in itemsForEditText.indices) {
                    binding.editText.setText(itemsForEditText[position])
                }
                itemSelectedSubject.onNext(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    var prompt: String?
        get() = binding.spinner.prompt?.toString()
        set(prompt) {
            binding.spinner.prompt = prompt
        }

    fun setItemsForEditText(items: Array<String>) {
        itemsForEditText = items
    }

    fun setItemsForPicker(items: Array<String>) {
        binding.spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
    }

    fun openSpinner() {
        opened = true
        binding.spinner.performClick()
    }

    val onItemSelectedUpdates: Observable<Int>
        get() = itemSelectedSubject

    /** Shows the item at this position, as a value set in code: it writes its edit-text item, and emits nothing. */
    fun setSelection(position: Int) {
        opened = false
        binding.spinner.setSelection(position)
        if (position in itemsForEditText.indices) {
            binding.editText.setText(itemsForEditText[position])
        }
    }
}
