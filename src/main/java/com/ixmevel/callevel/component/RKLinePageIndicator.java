/*
 * A line page indicator whose touch handling can be switched off. While paging is disabled,
 * onTouchEvent returns false without calling the base class, so touches cannot change the page.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.LinePageIndicator;

public class RKLinePageIndicator extends LinePageIndicator {
	
	/**
	 * Defaults to true, so the indicator behaves like its base class until setPagingEnabled(false)
	 * is called.
	 */
	boolean isPagingEnabled = true;
	
	public RKLinePageIndicator(Context context) {
		super(context);
	}

	public RKLinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RKLinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPagingEnabled) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}
	
	public void setPagingEnabled(boolean isPagingEnabled) {
		this.isPagingEnabled = isPagingEnabled;
	}
}
