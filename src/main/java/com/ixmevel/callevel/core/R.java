package com.ixmevel.callevel.core;

/**
 *  String and drawable resource ids used by the core package.
 * **/
public final class R 
{
	
	public static final class string
	{
		   public static final int app_name=0x7f08001d;
		   
		   public static final int global_calories=0x7f080035;
		   
		   public static final int global_feetAbbrev = 0x7f080036;

		   public static final int global_kilobramsAbbrev=0x7f080037;
		   
		   public static final int global_kilometersAbbrev=0x7f080038;
		   
		   public static final int global_kilometersUnAbbrev=0x7f080039;
		   
		   public static final int global_metersAbbrev=0x7f08003a;
		   
		   public static final int global_metersUnAbbrev=0x7f08003b;
		   
		   public static final int global_milesAbbrev=0x7f08003c;
		   
		   public static final int global_milesUnAbbrev=0x7f08003d;

		   public static final int global_poundsAbbrev=0x7f08003e;
	}
	
	public static final class drawable
	{
		   public static final int rc_launcher=0x7f02004b;
		   public static final int activity_map_marker_gray_dr = 0x7f020000;
		   public static final int activity_map_marker_green_dr = 0x7f020001;
		   public static final int activity_map_marker_red_dr = 0x7f020002;
	}

}
