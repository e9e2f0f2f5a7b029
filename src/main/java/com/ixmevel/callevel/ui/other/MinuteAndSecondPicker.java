/*
 * A compound view that lets the user step a duration in seconds up or down by a minute or by a
 * second, keeping it between a minimum and a maximum that default to 60 and 5400. The inflated
 * binding supplies the minute and second labels, a colon and four arrow buttons. Colours, labels
 * and click handlers are applied in onAttachedToWindow, so a text colour set after attachment does
 * not show. Later changes to the limits or the time appear only after updateLabels. Each click
 * changes the time and redraws through updateLabels, which clamps it, then reports the clamped
 * value to the listener.
 */
package com.ixmevel.callevel.ui.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.pro.databinding.MinuteSecondsPickerLayoutBinding;

import java.util.Arrays;
import java.util.List;

public class MinuteAndSecondPicker extends LinearLayout
{
    public interface OnMinuteSecondPickerChangedListener
    {
        void onDurationChanged(double newDuration);
    }

    private MinuteSecondsPickerLayoutBinding binding;
    /**
     * Bounds are in seconds and inclusive; updateLabels clamps selectedTime into them.
     */
    private int maxTime = 5400;
    private int minTime = 60;
    private OnMinuteSecondPickerChangedListener listener;
    private double selectedTime;

    /**
     * A colour resource id, not a colour value; it is resolved only when setSpinnerColors runs on
     * attach.
     */
    @ColorRes
    int textColor = R.color.foundationDarkest;

    public MinuteAndSecondPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        customInit(context);
    }

    public MinuteAndSecondPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        customInit(context);
    }

    public MinuteAndSecondPicker(Context context)
    {
        super(context);
        customInit(context);
    }

    private void customInit(Context context)
    {
        // Inflates the layout and attaches it as this view's child.
        binding = MinuteSecondsPickerLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private List<BaseTextView> getTextViews()
    {
        return Arrays.asList(binding.baselineTimeMinutes,
            binding.baselineTimeSeconds,
            binding.colon);
    }

    private void setOnClickListeners()
    {
        // Each handler calls updateLabels before the listener, so the listener gets the clamped
        // value: with max 5400, minute-up at 5350 gives 5410, which is clamped to 5400, and 5400
        // is reported. A listener must be set before any button is pressed.
        binding.minutesUpButton.setOnClickListener(v ->
        {
            selectedTime += 60; //add a minute worth of time
            updateLabels();
            listener.onDurationChanged(selectedTime);
        });

        binding.minutesDownButton.setOnClickListener(v ->
        {
            selectedTime -= 60; //subtract a minute worth of time
            updateLabels();
            listener.onDurationChanged(selectedTime);
        });

        binding.secondsUpButton.setOnClickListener(v ->
        {
            selectedTime += 1;
            updateLabels();
            listener.onDurationChanged(selectedTime);
        });

        binding.secondsDownButton.setOnClickListener(v ->
        {
            selectedTime -= 1;
            updateLabels();
            listener.onDurationChanged(selectedTime);
        });
    }

    private void setSpinnerColors()
    {
        Resources resources = getResources();
        Resources.Theme theme = getContext().getTheme();
        // Shadows the field with the resolved colour value; this.textColor stays the resource id
        // compared below.
        @ColorInt int textColor = ContextCompat.getColor(getContext(), this.textColor);
        Drawable upDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_icon_up_arrow, theme);
        Drawable downDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_icon_down_arrow, theme);

        binding.baselineTimeMinutes.setTextColor(textColor);
        binding.baselineTimeSeconds.setTextColor(textColor);
        binding.colon.setTextColor(textColor);

        // Light text gets arrows tinted the same lightest colour; any other text colour gets
        // arrows in the lighter foundation colour.
        if (this.textColor == R.color.foundationLightest)
        {
            upDrawable.setTint(ResourcesCompat.getColor(resources, R.color.foundationLightest, theme));
            downDrawable.setTint(ResourcesCompat.getColor(resources, R.color.foundationLightest, theme));
        }
        else
        {
            upDrawable.setTint(ResourcesCompat.getColor(resources, R.color.foundationLight, theme));
            downDrawable.setTint(ResourcesCompat.getColor(resources, R.color.foundationLight, theme));
        }

        // The minute and second buttons share one up and one down drawable instance, so both carry
        // the same tint.
        binding.minutesUpButton.setImageDrawable(upDrawable);
        binding.secondsUpButton.setImageDrawable(upDrawable);
        binding.minutesDownButton.setImageDrawable(downDrawable);
        binding.secondsDownButton.setImageDrawable(downDrawable);
    }

    private boolean shoudlShowDecreaseMinButton()
    {
        // Compares whole minutes: with minTime 60 and selectedTime 90, floor(1.5) = 1 is not above
        // 1, so minute-down hides while seconds can still go down to 60. minTime / 60 is integer
        // division.
        return (Math.floor(selectedTime / 60) > Math.floor(minTime / 60));
    }

    private boolean shoudlShowDecreaseSecButton()
    {
        return selectedTime > minTime;
    }

    private boolean shoudlShowIncreaseMinButton()
    {
        // With maxTime 5400, which is 90 minutes, and selectedTime 5350, 89 < 90, so minute-up
        // shows and updateLabels clamps the overshoot.
        return (Math.floor(selectedTime / 60) < Math.floor(maxTime / 60));
    }

    private boolean shoudlShowIncreaseSecButton()
    {
        return selectedTime < maxTime;
    }

    public int getMaxSeconds()
    {
        return maxTime;
    }

    public int getMinSeconds()
    {
        return minTime;
    }

    public double getSelectedTime()
    {
        return selectedTime;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Colours are resolved here, so setTextColor takes effect only if called before the view
        // is attached.
        setSpinnerColors();
        updateLabels();
        setOnClickListeners();
    }

    /**
     * Neither limit setter re-clamps or redraws; call updateLabels to apply a new bound.
     */
    public void setMaxSeconds(int newMax)
    {
        maxTime = newMax;
    }

    public void setMinSeconds(int newMin)
    {
        minTime = newMin;
    }

    public void setOnMinuteSecondPickerChangedListener(OnMinuteSecondPickerChangedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Stores the value unclamped; the next updateLabels clamps it.
     */
    public void setSelectedTime(double time)
    {
        selectedTime = time;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color)
    {
        // Covers both digit labels and the colon, but not the arrow buttons.
        for (TextView textView : getTextViews())
        {
            textView.setShadowLayer(radius, dx, dy, color);
        }
    }

    public void setTextColor(@ColorRes int textColorId)
    {
        textColor = textColorId;
    }

    public void updateLabels()
    {
        //make sure up and down arrows are only shown if available
        if (selectedTime < minTime)
        {
            // Clamping writes back to selectedTime, so later getSelectedTime calls also return the
            // bounded value: 30 with minTime 60 becomes 60.
            selectedTime = minTime;
        }
        else if (selectedTime > maxTime)
        {
            selectedTime = maxTime;
        }

        // PartitionedTime supplies the minute and second strings shown in the two labels.
        PartitionedTime displayTime = new PartitionedTime(new Time(selectedTime, Time.TimeUnits.SECONDS));
        binding.baselineTimeMinutes.setText(displayTime.getMinutesString());
        binding.baselineTimeSeconds.setText(displayTime.getSecondsString());

        // INVISIBLE rather than GONE keeps each hidden arrow's space, so the labels do not shift.
        binding.minutesUpButton.setVisibility(shoudlShowIncreaseMinButton() ? VISIBLE : INVISIBLE);
        binding.minutesDownButton.setVisibility(shoudlShowDecreaseMinButton() ? VISIBLE : INVISIBLE);

        binding.secondsUpButton.setVisibility(shoudlShowIncreaseSecButton() ? VISIBLE : INVISIBLE);
        binding.secondsDownButton.setVisibility(shoudlShowDecreaseSecButton() ? VISIBLE : INVISIBLE);
    }
}
