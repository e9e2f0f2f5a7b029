/*
 * Shows the trophy case screen. It reads four earned-trophy flags from the launching intent and
 * logs the view to Localytics and to EventLogger. It then inflates the layout and swaps in the
 * icon for each trophy whose flag is true. A flag absent from the intent defaults to false, so
 * that trophy keeps the layout's own image.
 */
package com.ixmevel.callevel.me;

import android.os.Bundle;
import android.widget.ImageView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.localytics.LocalyticsClient;

import java.util.EnumMap;

public class MeTrophyCaseActivity extends BaseActivity
{
    protected boolean hasAFriend;
    protected boolean hasTrippedFiveTimes;
    protected boolean hasMadeAGoal;
    protected boolean hasTripped;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hasAFriend = getIntent().getBooleanExtra("hasAFriend", false);
        hasTrippedFiveTimes = getIntent().getBooleanExtra("hasTrippedFiveTimes", false);
        // The extra key is "hasSetAGoal", not the field name. TrophyCaseCellFragment puts the
        // value under the same key, so a rename must change both places.
        hasMadeAGoal = getIntent().getBooleanExtra("hasSetAGoal", false);
        hasTripped = getIntent().getBooleanExtra("hasTripped", false);
        
        LocalyticsClient.getInstance(this).tagEvent("Trophy Case Viewed", null);
        
        // EnumMap keyed by EventProperty carries the page and experiment labels attached to the
        // VIEW event.
        EnumMap<EventProperty, String> properties = new EnumMap<EventProperty, String>(EventProperty.class);
        properties.put(EventProperty.PAGE, "Trophy Case Viewed");
        properties.put(EventProperty.EXPERIMENT_NAME, "Trophy Case V1");
        EventLogger.getInstance(this).logEvent(EventType.VIEW, properties);
        
        // The layout must be set before the findViewById calls below. Otherwise they return null
        // and setImageResource throws.
        setContentView(R.layout.me_trophy_case);
        
        // Each block only replaces an icon when its flag is true. A false flag leaves whatever
        // image the layout defines.
        if(hasTripped)
        {
        	ImageView tripIcon = (ImageView) findViewById(R.id.has_a_trip_icon); 
        	tripIcon.setImageResource(R.drawable.ach_icon_completing_trip_100x100);
        }
        if(hasTrippedFiveTimes)
        {
        	ImageView trip5Icon = (ImageView) findViewById(R.id.has_done_5_trips_icon); 
        	trip5Icon.setImageResource(R.drawable.ach_icon_completing_5_trips_100x100);
        }
        if(hasAFriend)
        {
        	ImageView friendIcon = (ImageView) findViewById(R.id.has_a_friend_icon);
        	friendIcon.setImageResource(R.drawable.ach_icon_making_a_friend_100x100);
        }
        if(hasMadeAGoal)
        {
        	ImageView goalIcon = (ImageView) findViewById(R.id.has_a_goal_icon);
        	goalIcon.setImageResource(R.drawable.ach_icon_setting_a_goal_100x100);
        }
        
    }
}
