/*
 * Base for the stats comparison pages. Each page shows a heading, a current value and a previous
 * value side by side. Pages register on the event bus while resumed. updateStats stores the
 * event's stats and activity key, then the private refresh sets the right heading, the period
 * names and the recently-joined flag before calling the subclass refresh. Every text setter caches
 * its text so onCreateView can put it back after the view is recreated. onGlobalLayout shrinks
 * values that wrap.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.MeStatsComparisonPageBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProfileStatsComparisonPageFragment extends BaseFragment
		implements ViewTreeObserver.OnGlobalLayoutListener {
	private MeStatsComparisonPageBinding binding;
	/**
	 * Half the display width in pixels, for example 540 on a 1080-pixel-wide screen. Set in
	 * onCreateView and used by subclasses to break long headings.
	 */
	protected int headingMaxWidth;
	private String leftHeadingText;
	private String currentTimePeriodText;
	private String previousTimePeriodText;
	private String currentValueText;
	private String previousValueText;
	/**
	 * Set during each refresh before the subclass fills values. While true, the previous value is
	 * shown as "-" even though its real text is still cached.
	 */
	private AtomicBoolean recentlyJoined = new AtomicBoolean(false);
	private PersonalTotalStat current = null;
	private PersonalTotalStat previous = null;
	/**
	 * Null means all activities, which keeps the default right heading.
	 */
	private String activityTypeKey = null;
	
	private void refresh() {
		String rightHeadingText = getResources().getString(R.string.me_allActivities_nonCaps);
		// With a key but an unknown type, the overview string is used, converted from HTML to
		// plain text. If the fragment is not attached, the all-activities default stays.
		if(activityTypeKey != null) {		
			Optional<ActivityType> activityType = ActivityType.activityTypeFromNameNoDefault(activityTypeKey);
			
			if (isAdded() && getActivity() != null) {
                rightHeadingText = activityType.isPresent() ? activityType.get().getActivityUiString(
                        getActivity()) : Html.fromHtml(getString(R.string.global_activityType_overview)).toString();
            }
		}
		
		TimePeriodType type = preferenceManager.getStatsComparisonTimePeriodType();
		setCurrentTimePeriodText(type.getCurrentTimePeriodName(getContext()));
		setPreviousTimePeriodText(type.getPreviousTimePeriodName(getContext()));
		binding.rightHeading.setText(rightHeadingText);
		
		//See if user joined this time period...
		PersonalStatsManager psm = PersonalStatsManager.getInstance(getContext());
		// Must run before the subclass refresh below, because setPreviousValueText reads this flag
		// while it sets the previous value.
		recentlyJoined.set(psm.getDidUserJoinDuringCurrentTimePeriod(type));
		
		refresh(current, previous);
		
		binding.getRoot().invalidate();
	}
	
	@Override
	public Context getContext() {
		// Returns the hosting activity, so it is null whenever the fragment is detached.
		return getActivity();
	}
	
	protected TextView getLeftHeading() {
		return binding.leftHeading;
	}

	protected TextView getCurrentValue() {
		return binding.currentValue;
	}

	protected TextView getPreviousValue() {
		return binding.previousValue;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false; the root is returned for the framework to attach.
		binding = MeStatsComparisonPageBinding.inflate(inflater, container, false);
		
		// left and right each take up half the screen
    	DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics );
        headingMaxWidth = displayMetrics.widthPixels / 2;
		
    	binding.leftHeading.setMaxWidth(headingMaxWidth);
		binding.rightHeading.setMaxWidth(headingMaxWidth);
		
		// Both value views report layout passes here so oversized numbers can be shrunk.
		binding.currentValue.getViewTreeObserver().addOnGlobalLayoutListener(this);
		binding.previousValue.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		// Re-applies cached text from before the view was recreated. On first creation these are
		// null, and the left heading becomes empty.
		setLeftHeadingText();
		setCurrentValueText();
		setPreviousValueText();
		setCurrentTimePeriodText();
		setPreviousTimePeriodText();
		setCurrentValueColor(R.color.primaryUtilityColor);
		setPreviousValueColor(R.color.primaryUtilityColor);
		
		return binding.getRoot();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that late callbacks can detect that the view is gone.
		binding = null;
	}
	
	@Override
	public void onGlobalLayout(){
		// avoid NPE's when onGlobalLayout() is called after onDestroyView()
		if (binding != null && 1 < binding.currentValue.getLineCount()) {
			// Each pass where the value wraps to more than one line reduces its size by 2 pixels.
			// Changing the size causes another layout, so the size keeps stepping down until the
			// value fits on one line.
			binding.currentValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.currentValue.getTextSize() - 2.f);
		}
		if (binding != null && 1 < binding.previousValue.getLineCount()) {
			binding.previousValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.previousValue.getTextSize() - 2.f);
		}
	}
	
	@Override
	public void onPause() {
		// Analytics sending is paused before the base pause and resumed before the base resume.
		analyticsTrackerDelegate.setPauseAnalyticsSending(true);
		super.onPause();
		// Registration lasts only while resumed, so events that arrive while paused are not
		// handled.
		EventBus.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		analyticsTrackerDelegate.setPauseAnalyticsSending(false);
		super.onResume();
		EventBus.getInstance().register(this);
	}
	
	/**
	 * Hook for subclasses, called at the end of each update once the headings and the joined flag
	 * are set. Overrides call super first and then fill their own heading, values and colours.
	 */
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		LogUtil.d("MeStatsComparisonPageFragment", "refreshing stats: " + getClass().getName());
	}
	
	protected void setCurrentTimePeriodText() {
		setCurrentTimePeriodText(currentTimePeriodText);
	}
	
	protected void setCurrentTimePeriodText(String text) {
		currentTimePeriodText = text;
		binding.currentTimePeriod.setText(text);
	}
	
	protected void setCurrentValueColor(int color) {
		binding.currentValue.setTextColor(getContext().getResources().getColor(color));
	}
	
	protected void setCurrentValueText() {
		setCurrentValueText(currentValueText);
	}
	
	protected void setCurrentValueText(String text) {
		currentValueText = text;
		binding.currentValue.setText(text);
	}
	
	protected void setLeftHeadingText() {
		setLeftHeadingText(leftHeadingText);
	}
	
	protected void setLeftHeadingText(String text) {
		// Null becomes an empty string so the cached heading and the view never hold null.
		if(text == null) text = "";
		leftHeadingText = text;
		binding.leftHeading.setText(text);
	}
	
	protected void setPreviousTimePeriodText() {
		setPreviousTimePeriodText(previousTimePeriodText);
	}
	
	protected void setPreviousTimePeriodText(String text) {
		previousTimePeriodText = text;
		binding.previousTimePeriod.setText(text);
	}
	
	protected void setPreviousValueColor(int color) {
		binding.previousValue.setTextColor(getContext().getResources().getColor(color));
	}
	
	protected void setPreviousValueText() {
		setPreviousValueText(previousValueText);
	}
	
	protected void setPreviousValueText(String text) {
		previousValueText = text;
		// Always made visible. The cached text keeps the real value even when "-" is shown, so a
		// later refresh with the flag off restores it.
		binding.previousValue.setVisibility(View.VISIBLE);
		
		if(recentlyJoined.get()) {
			binding.previousValue.setText("-");
		} else {
			binding.previousValue.setText(previousValueText);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void setStatValueColors(Number current, Number previous, boolean highIsBetter) {
		// Both numbers must have the same boxed class and be Comparable, otherwise an
		// IllegalStateException is thrown. For example, an Integer and a Double fail the check.
		if(!current.getClass().equals(previous.getClass()) || !(current instanceof Comparable)) {
			throw new IllegalStateException("It appears that you tried to compare two different stat types!");
		}
		
		if(highIsBetter) {
			// With highIsBetter, current 12 against previous 9 gets primaryColor, while a tie or a
			// drop keeps primaryUtilityColor. Only the current value's colour changes here.
			if(((Comparable) current).compareTo(previous) == 1) {
				setCurrentValueColor(R.color.primaryColor);
			} else {
				setCurrentValueColor(R.color.primaryUtilityColor);
			}
		} else {
			// With lower-is-better, a current value below the previous one gets primaryColor.
			if (((Comparable) current).compareTo(previous) == -1) {
				setCurrentValueColor(R.color.primaryColor);
			} else {
				setCurrentValueColor(R.color.primaryUtilityColor);
			}	
		}
	}
	
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		current = statsRefreshEvent.getCurrentTotalStat();
		previous = statsRefreshEvent.getPreviousTotalStat();
		activityTypeKey = statsRefreshEvent.getActivityTypeKey();
		
		refresh();
	}
}
