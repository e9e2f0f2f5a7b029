/*
 * Feed entry for new personal records: the headline names the activity type, found from an int
 * value at construction, and the subtext lists each alert as a bullet line.
 */
package com.ixmevel.callevel.feed;

import com.ixmevel.callevel.trips.model.ActivityType;
import java.util.List;

public class StatusAlertsFeedItem extends FeedItem {
	private List<String> alerts;
	private ActivityType activityType;
	
	public StatusAlertsFeedItem(List<String> alerts, int activityTypeValue) {
		this.alerts = alerts;
		activityType = ActivityType.activityTypeFromValue(activityTypeValue);
	}
	
	public String getHeadline() {
		StringBuffer headline = new StringBuffer()
			.append("Achieved new personal records for ")
			.append(activityType.getName().toLowerCase())
			.append(" activities:");			
		return headline.toString();
	}

	public String getSubText() {
		StringBuffer subText = new StringBuffer();
		// Each alert becomes a bullet followed by the system line separator, the last one too, so
		// alerts "5 km" and "10 km" give two bullet lines. An empty list yields "", which the feed
		// row still shows.
		for(String alert : alerts) { 
			subText.append("\u2022 ").append(alert).append(System.getProperty("line.separator"));
		}
		
		return subText.toString();
	}		
}
