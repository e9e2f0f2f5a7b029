package com.ixmevel.callevel.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.MinuteSecondsPickerLayoutBinding;
import com.ixmevel.callevel.ui.BaseTextView;

import java.util.Arrays;
import java.util.List;

/**
 * a time picker which shows two values--minutes and seconds 
 */
public class MinuteAndSecondPicker extends LinearLayout {
	
	/**
	 * Generated view binding for the picker layout, set once by customInit from either
	 * constructor.
	 */
	private MinuteSecondsPickerLayoutBinding binding;
	
	/**
	 * Held in seconds (it is wrapped as Time.TimeUnits.SECONDS) and may carry a fraction. The
	 * defaults allow 60 to 5400 seconds.
	 */
	private double selectedTime;
	private int minTime = 60;
	private int maxTime = 90 * 60; // ninety minutes
	private OnMinuteSecondPickerChangedListener listener;
	int textColor = R.color.primaryUtilityColor;

	public MinuteAndSecondPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		customInit(context);
	}

	public MinuteAndSecondPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	    customInit(context);
	}
	
	/**
	 * this method inflates the layout and binds the UI components
	 * it is called from both constructors
	 */
	private void customInit(Context context){
    	LayoutInflater inflater = LayoutInflater.from(context);
		binding = MinuteSecondsPickerLayoutBinding.inflate(inflater, this, true);
	}
	
	private List<BaseTextView> getTextViews(){
		return Arrays.asList(
			binding.baselineTimeMinutes,
			binding.baselineTimeSeconds,
			binding.colon
		);
	}

	private void setOnClickListeners(){
		binding.minutesUpButton.setOnClickListener(view -> {
			// updateLabels clamps before the listener is told, so the listener always gets the
			// clamped value. With min 60, 90 s minus 60 reports 60, not 30.
			selectedTime += 60;
			updateLabels();
			listener.onDurationChanged(selectedTime);
		});
		binding.minutesDownButton.setOnClickListener(view -> {
			selectedTime -= 60;
			updateLabels();
			listener.onDurationChanged(selectedTime);
		});
		binding.secondsUpButton.setOnClickListener(view -> {
			selectedTime += 1;
			updateLabels();
			listener.onDurationChanged(selectedTime);
		});
		binding.secondsDownButton.setOnClickListener(view -> {
			selectedTime -= 1;
			updateLabels();
			listener.onDurationChanged(selectedTime);
		});
	}
	
	/**
	 *  set up colors of the labels and of the up and down arrows from a text color resource
	 */
	private void setSpinnerColors(){
		Resources res = getResources();
		Resources.Theme theme = getContext().getTheme();

		int color = ContextCompat.getColor(getContext(), textColor);

		Drawable upArrow = ResourcesCompat.getDrawable(res, R.drawable.ic_icon_up_arrow, theme);
		Drawable downArrow = ResourcesCompat.getDrawable(res, R.drawable.ic_icon_down_arrow, theme);

		binding.baselineTimeMinutes.setTextColor(color);
		binding.baselineTimeSeconds.setTextColor(color);
		binding.colon.setTextColor(color);

		// The arrows take the foreground color only when the labels do. Any other text color gives
		// tertiary arrows. The same drawable instance serves the minute and second buttons.
		if (textColor == R.color.foregroundColor) {
			upArrow.setTint(ResourcesCompat.getColor(res, R.color.foregroundColor, theme));
			downArrow.setTint(ResourcesCompat.getColor(res, R.color.foregroundColor, theme));
		} else {
			upArrow.setTint(ResourcesCompat.getColor(res, R.color.tertiaryUtilityColor, theme));
			downArrow.setTint(ResourcesCompat.getColor(res, R.color.tertiaryUtilityColor, theme));
		}

		binding.minutesUpButton.setImageDrawable(upArrow);
		binding.secondsUpButton.setImageDrawable(upArrow);
		binding.minutesDownButton.setImageDrawable(downArrow);
		binding.secondsDownButton.setImageDrawable(downArrow);
	}
	
	/**
	 * determines whether or not to show the down button for the minute value
	 * based on the value of the selected time
	 */
	private boolean shoudlShowDecreaseMinButton(){
		// minTime / 60 is integer division. With min 60 and 119 s selected, both sides are 1, so
		// minutes-down hides while seconds-down still shows.
		return (Math.floor(selectedTime / 60) > Math.floor(minTime / 60));
	}
	
	/**
	 * determines whether or not to show the down button for the second value
	 * based on the value of the selected time
	 */
	private boolean shoudlShowDecreaseSecButton(){
		return (selectedTime > minTime);
	}
	
	/**
	 * determines whether or not to show the up button for the minute value
	 * based on the value of the selected time
	 */
	private boolean shoudlShowIncreaseMinButton(){
		// With max 5400 and 5399 s selected, 89 < 90 shows minutes-up. A tap then clamps 5459 down
		// to 5400.
		return (Math.floor(selectedTime / 60) < Math.floor(maxTime / 60));
	}
	
	/**
	 * determines whether or not to show the up button for the second value
	 * based on the value of the selected time
	 */
	private boolean shoudlShowIncreaseSecButton(){
		return (selectedTime < maxTime);
	}
	
	public int getMaxSeconds(){
		return maxTime;
	}
	
	public int getMinSeconds(){
		return minTime;
	}
	
	public double getSelectedTime(){
		return selectedTime;
	}

	/**
	 * Colors, labels and click handlers are applied only at attach. Setters called later take
	 * effect on the next updateLabels call.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setSpinnerColors();
		updateLabels();
		setOnClickListeners();
	}

	public void setMaxSeconds(int seconds){
		maxTime = seconds;
	}
	
	public void setMinSeconds(int seconds){
		minTime = seconds;
	}

	public void setOnMinuteSecondPickerChangedListener(OnMinuteSecondPickerChangedListener listener){
		this.listener = listener;
	}
	
	/**
	 * This neither clamps nor redraws. The value is corrected on the next updateLabels call.
	 */
	public void setSelectedTime(double time){
		selectedTime = time;
		
	}
	
	public void setShadowLayer(float radius, float dx, float dy, int color){
		for(TextView tv : getTextViews()){
			tv.setShadowLayer(radius, dx, dy, color);
		}
	}
	
	public void setTextColor(int textColorId){
		textColor = textColorId;
	}
	
	/**
	 * clamps the selected time to the allowed range, updates the time labels
	 * and sets the visibility of the up and down buttons
	 */
	public void updateLabels(){
		// If minTime exceeds maxTime, this branch wins and the value becomes minTime.
		if(selectedTime < minTime){
			selectedTime = minTime;
		}
		else if(selectedTime > maxTime){
			selectedTime = maxTime;
		}
		
		PartitionedTime partitionedTime = new PartitionedTime(new Time(selectedTime, Time.TimeUnits.SECONDS));
		binding.baselineTimeMinutes.setText(partitionedTime.getMinutesString());
		binding.baselineTimeSeconds.setText(partitionedTime.getSecondsString());
		
		binding.minutesUpButton.setVisibility(shoudlShowIncreaseMinButton()? VISIBLE : INVISIBLE);
		binding.minutesDownButton.setVisibility(shoudlShowDecreaseMinButton()? VISIBLE : INVISIBLE);
		binding.secondsUpButton.setVisibility(shoudlShowIncreaseSecButton()? VISIBLE : INVISIBLE);
		binding.secondsDownButton.setVisibility(shoudlShowDecreaseSecButton()? VISIBLE : INVISIBLE);
	}
		
	public interface OnMinuteSecondPickerChangedListener{
		void onDurationChanged(double time);
	}
}
