/*
 * Compound RelativeLayout for a trip comparison row with two text lines, an icon and a rank
 * number. Each property pushes its value straight into the matching bound child view. Both
 * constructors inflate the binding into this layout, so the binding exists before any setter can
 * run.
 */
package com.ixmevel.callevel.goals.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.databinding.TripComparisonCellBinding

class TripComparisonCell : RelativeLayout {
    private var _binding: TripComparisonCellBinding? = null
    /**
     * Throws if read while _binding is still null; both constructors assign it first.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = TripComparisonCellBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _binding = TripComparisonCellBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    }

    /**
     * The getter reads the view back, so after setting null it returns an empty string, not null.
     */
    var firstLineText: String?
        get() = binding.firstLineText.text.toString()
        set(text) {
            binding.firstLineText.text = text
        }
    /**
     * The stored value starts at GONE but reaches binding.icon only once the setter is called.
     */
    var iconVisibility = View.GONE
        set(visibility) {
            field = visibility
            binding.icon.visibility = visibility
        }

    var numberText: String? = null
        set(text) {
            field = text
            binding.rank.text = text
        }

    /**
     * Holds a color resource id, not a color value; the setter resolves it through
     * resources.getColor before applying it to the rank text.
     */
    var numberTextColor = R.color.primaryText
        set(textColor) {
            field = textColor
            @Suppress("DEPRECATION")
            binding.rank.setTextColor(resources.getColor(textColor))
        }

    var numberVisibility = View.GONE
        set(itemVisibility) {
            field = itemVisibility
            binding.rank.visibility = itemVisibility
        }
    var secondLineText: String?
        get() = binding.secondLineText.text.toString()
        set(text) {
            // Hide the second line when there is nothing to show
            binding.secondLineText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.secondLineText.text = text
        }
}
