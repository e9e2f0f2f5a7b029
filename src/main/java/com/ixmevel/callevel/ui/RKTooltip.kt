/*
 * Provides a tooltip view configured from XML attributes: the constructor reads text, text
 * gravity, two bias values and an arrow side, then inflates the bound layout into itself and
 * applies them. setText maps the gravity enum to Android Gravity, and setArrowPosition shows one
 * of four arrow views and slides the arrows along their edge with constraint biases. Both enums
 * turn raw attribute integers back into values, falling back to a default for unknown numbers.
 */
package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.TooltipLayoutBinding

class RKTooltip : ConstraintLayout {
    /**
     * Assigned only in inflateView, which the constructor calls before either setter, so setText
     * and setArrowPosition must not run earlier.
     */
    private lateinit var binding: TooltipLayoutBinding

    /**
     * Only an XML-inflation constructor exists. When an attribute is absent the defaults are empty
     * text, CENTER gravity, 0.5 for both biases and a DOWN arrow.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.RKTooltip,
            0, 0
        ).apply {
            val text = getString(R.styleable.RKTooltip_text) ?: ""
            val gravity =
                TextGravity.fromAttribute(
                    getInt(
                        R.styleable.RKTooltip_textGravity,
                        TextGravity.CENTER.attributeValue
                    )
                )
            val verticalBias = getFloat(R.styleable.RKTooltip_verticalBias, 0.5f)
            val horizontalBias = getFloat(R.styleable.RKTooltip_horizontalBias, 0.5f)
            val arrowPosition =
                ArrowPosition.fromAttribute(
                    getInt(
                        R.styleable.RKTooltip_arrowPosition,
                        ArrowPosition.DOWN.attributeValue
                    )
                )
            // The typed array is released once every value has been copied into locals, before
            // inflation starts.
            recycle()

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflateView(
                inflater,
                text,
                gravity,
                verticalBias,
                horizontalBias,
                arrowPosition
            )
        }
    }

    private fun inflateView(
        inflater: LayoutInflater,
        text: String,
        gravity: TextGravity,
        verticalBias: Float,
        horizontalBias: Float,
        arrowPosition: ArrowPosition
    ) {
        // With attachToParent true the inflated layout is added as a child of this view rather
        // than returned detached.
        binding = TooltipLayoutBinding.inflate(inflater, this, true)

        setText(text, gravity)
        setArrowPosition(arrowPosition, verticalBias, horizontalBias)
    }

    private fun setText(text: String, textGravity: TextGravity) {
        binding.tooltipText.apply {
            this.text = text
            this.gravity = when (textGravity) {
                TextGravity.CENTER -> Gravity.CENTER
                TextGravity.START -> Gravity.START
                TextGravity.END -> Gravity.END
            }
        }
    }

    private fun setArrowPosition(arrowPosition: ArrowPosition, verticalBias: Float, horizontalBias: Float) {
        // Exactly one arrow ends up VISIBLE and the other three GONE; for example attribute value
        // 3 gives LEFT, showing only leftArrow.
        when (arrowPosition) {
            ArrowPosition.UP -> {
                binding.apply {
                    topArrow.visibility = View.VISIBLE
                    rightArrow.visibility = View.GONE
                    downArrow.visibility = View.GONE
                    leftArrow.visibility = View.GONE
                }
            }
            ArrowPosition.DOWN -> {
                binding.apply {
                    downArrow.visibility = View.VISIBLE
                    topArrow.visibility = View.GONE
                    rightArrow.visibility = View.GONE
                    leftArrow.visibility = View.GONE
                }
            }
            ArrowPosition.LEFT -> {
                binding.apply {
                    leftArrow.visibility = View.VISIBLE
                    rightArrow.visibility = View.GONE
                    topArrow.visibility = View.GONE
                    downArrow.visibility = View.GONE
                }
            }
            ArrowPosition.RIGHT -> {
                binding.apply {
                    rightArrow.visibility = View.VISIBLE
                    leftArrow.visibility = View.GONE
                    topArrow.visibility = View.GONE
                    downArrow.visibility = View.GONE
                }
            }
        }

        // All four arrows get a bias whether shown or not: the side arrows take verticalBias and
        // the top and bottom arrows take horizontalBias, placing each between its two constraints
        // (0.5 midway, 0 at the start, 1 at the end).
        binding.rightArrow.apply {
            // The cast requires each arrow's parent in the layout to be a ConstraintLayout;
            // assigning layoutParams back requests a new layout so the changed bias takes effect.
            val layoutArrowParams = this.layoutParams as LayoutParams
            layoutArrowParams.verticalBias = verticalBias
            this.layoutParams = layoutArrowParams
        }

        binding.leftArrow.apply {
            val layoutArrowParams = this.layoutParams as LayoutParams
            layoutArrowParams.verticalBias = verticalBias
            this.layoutParams = layoutArrowParams
        }

        binding.topArrow.apply {
            val layoutArrowParams = this.layoutParams as LayoutParams
            layoutArrowParams.horizontalBias = horizontalBias
            this.layoutParams = layoutArrowParams
        }

        binding.downArrow.apply {
            val layoutArrowParams = this.layoutParams as LayoutParams
            layoutArrowParams.horizontalBias = horizontalBias
            this.layoutParams = layoutArrowParams
        }
    }

    enum class TextGravity(
        val attributeValue: Int
    ) {
        CENTER(0),
        START(1),
        END(2);

        companion object {
            /**
             * Unknown attribute numbers map to CENTER, e.g. 5 gives CENTER while 1 gives START.
             */
            fun fromAttribute(attributeValue: Int) = values().firstOrNull { it.attributeValue == attributeValue } ?: CENTER
        }
    }

    enum class ArrowPosition(
        val attributeValue: Int
    ) {
        UP(0),
        RIGHT(1),
        DOWN(2),
        LEFT(3);

        companion object {
            /**
             * Unknown attribute numbers map to DOWN, the same as the constructor's default for a
             * missing attribute.
             */
            fun fromAttribute(attributeValue: Int) = values().firstOrNull { it.attributeValue == attributeValue } ?: DOWN
        }
    }
}
