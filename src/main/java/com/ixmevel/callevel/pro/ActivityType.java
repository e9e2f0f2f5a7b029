/*
 * Fixed set of activity kinds, each bound to the drawable resource id of its blue icon, which
 * getIconResId returns.
 */
package com.ixmevel.callevel.pro;

public enum ActivityType
{
	RUN(R.drawable.blue_running),
	BIKE(R.drawable.blue_cycling),
	MOUNTAINBIKE(R.drawable.blue_mountain_biking),
	WALK(R.drawable.blue_walking),
	HIKE(R.drawable.blue_hiking),
	DH_SKI(R.drawable.blue_dh_skiing),
	XC_SKI(R.drawable.blue_cc_skiing), 
	SNOWBOARD(R.drawable.blue_snowboarding),
	SKATE(R.drawable.blue_skating),
	SWIMMING(R.drawable.blue_swimming),
	WHEELCHAIR(R.drawable.blue_wheelchair),
	ROWING(R.drawable.blue_rowing),
	NORDIC(R.drawable.blue_nordic_walking),
	OTHER(R.drawable.blue_other)
	;

	/**
	 * Set once by the constructor from the constant's argument and never changed.
	 */
	private int iconResId;
	
	ActivityType(int iconResId)
	{
		this.iconResId = iconResId;
	}
	
	public int getIconResId()
	{
		return iconResId;
	}
};
