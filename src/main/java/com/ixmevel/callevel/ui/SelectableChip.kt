package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixmevel.callevel.ui.databinding.SelectableChipBinding

/**
 * Titles longer than this are cut to this many characters, trimmed, then given "...".
 */
private const val CHIP_TITLE_CHARACTER_LIMIT = 30

class SelectableChip : LinearLayout {
    var mode: Mode = Mode.INACTIVE
        /**
         * Changes the visual apperience for the `SelectableChip` so that it reflects the new `mode`
         * value.
         */
        set(value) {
            field = value
            applyStylesForMode(mode = value)
        }
        /**
         * Returns the current mode of the chip indicating whether or not the chip is "selected".
         */
        get() = field

    var title : String? = null
        /**
         * Change the `title` associated with the chip. If the provided string is longer than 30
         * characters (`CHIP_TITLE_CHARACTER_LIMIT`), the rendered text will be truncated to 30
         * characters with an ellipses added.
         */
        set(value) {
            field = value
            when(value.isNullOrEmpty()) {
                // Null or empty hides the title view; its old text is left unchanged.
                true -> binding.title.isGone = true
                false -> {
                    // A 35-character title keeps its first 30 characters, trimmed at both ends,
                    // plus "...", so at most 33 characters are shown.
                    var text = value!!

                    if(value.length > CHIP_TITLE_CHARACTER_LIMIT) {
                        val firstThirtyCharacters = value.take(CHIP_TITLE_CHARACTER_LIMIT)
                        text = "${firstThirtyCharacters.trim()}..."
                    }

                    binding.title.text = text
                    binding.title.isVisible = true
                }
            }
        }
        /**
         * Returns the current `title` for the selected chip.
         */
        get() = field

    /**
     * attributeValue is the integer given for chipMode in XML.
     */
    enum class Mode(val attributeValue: Int) {
        INACTIVE(0), ACTIVE(1), DISABLED(2);

        companion object {
            /**
             * Unknown values fall back to INACTIVE instead of failing.
             */
            fun fromAttribute(value: Int) = Mode.values().firstOrNull { it.attributeValue == value } ?: Mode.INACTIVE
        }
    }

    /**
     * Inflated before either constructor body runs, so customInit can already set title and mode
     * through it.
     */
    private val binding = SelectableChipBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        customInit(attributeSet = attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        customInit(attributeSet = attributeSet)
    }

    /**
     * Initializes the `SelectableChip` with the default visual settings as well as any attributes
     * that were defined in the XML layout file.
     */
    private fun customInit(attributeSet: AttributeSet?) {
        orientation = HORIZONTAL
        applyAttributes(attributeSet = attributeSet)
        applyPadding()
        // Clicks toggle between INACTIVE and ACTIVE; a DISABLED chip ignores clicks and keeps its
        // mode.
        setOnClickListener {
            mode = when(mode) {
                Mode.INACTIVE -> Mode.ACTIVE
                Mode.ACTIVE -> Mode.INACTIVE
                else -> return@setOnClickListener
            }
        }
    }

    /**
     * Applies the provided `attributeSet` to the visual style for this `SelectableChip` instance.
     */
    private fun applyAttributes(attributeSet: AttributeSet?) {
        // Both default style arguments are 0, so only the XML attributes and theme apply.
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.SelectableChip, 0, 0)

        try {
            // A missing attribute yields null, which hides the title.
            title = typedArray.getString(R.styleable.SelectableChip_chipTitle)
            val modeAttributeValue = typedArray.getInt(R.styleable.SelectableChip_chipMode, Mode.INACTIVE.attributeValue)
            // Always goes through the setter, so styles are applied even for the default INACTIVE.
            mode = Mode.fromAttribute(modeAttributeValue)
        } finally {
            // Recycled even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    /**
     * Applied a consistent padding between the chip and its contents so that the chip is not
     * "squished".
     */
    private fun applyPadding() {
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.selectable_chip_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(R.dimen.selectable_chip_vertical_margin)
        setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }

    /**
     * Applies chip colors and a checkmark if in active mode.
     */
    private fun applyStylesForMode(mode: Mode) {
        // Reapplied because setting a background drawable can replace the view's padding.
        applyPadding()
        when(mode) {
            Mode.INACTIVE -> {
                binding.root.background = ContextCompat.getDrawable(context, R.drawable.selectable_chip_inactive)
                binding.title.setTextAppearance(R.style.SelectableChip_Inactive_Text)
                binding.checkmark.isGone = true
            }
            Mode.ACTIVE -> {
                binding.root.background = ContextCompat.getDrawable(context, R.drawable.selectable_chip_active)
                binding.title.setTextAppearance(R.style.SelectableChip_Active_Text)
                binding.checkmark.isVisible = true
            }
            Mode.DISABLED -> {
                binding.root.background = ContextCompat.getDrawable(context, R.drawable.selectable_chip_disabled)
                binding.title.setTextAppearance(R.style.SelectableChip_Disabled_Text)
                binding.checkmark.isGone = true
            }
        }
    }
}
