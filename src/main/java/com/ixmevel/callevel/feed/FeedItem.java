/*
 * Abstract base for a feed entry: final getters and setters for the author, post time, counts and
 * source app, with each subclass supplying its own headline and subtext. FeedActivity's adapter
 * reads these to fill one list row and to build the extras for the comments screen.
 */
package com.ixmevel.callevel.feed;

import java.util.Date;
import java.util.UUID;

public abstract class FeedItem {
	private UUID feedItemId;
	private int type;
	private long sourceUserId;
	private String sourceUserDisplayName;
	private String sourceUserAvatarUrl;
	private Date posttime;
	/**
	 * Both counts start at -1 until set; the feed row shows a count only when it is above zero, so
	 * an unset count stays hidden.
	 */
	private int commentCount = -1;
	private int healthyCount = -1;
	private String sourceAppName;

	public final UUID getFeedItemId() {
		return feedItemId;
	}

	public final void setFeedItemId(UUID value) {
		feedItemId = value;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int value) {
		type = value;
	}

	public final long getSourceUserId() {
		return sourceUserId;
	}

	public final void setSourceUserId(long value) {
		sourceUserId = value;
	}

	public final String getSourceUserDisplayName() {
		return sourceUserDisplayName;
	}

	public final void setSourceUserDisplayName(final String value) {
		sourceUserDisplayName = value;
	}

	public final String getSourceUserAvatarUrl() {
		return sourceUserAvatarUrl;
	}

	public final void setSourceUserAvatarUrl(final String value) {
		sourceUserAvatarUrl = value;
	}

	public final Date getPosttime() {
		return posttime;
	}

	public final void setPosttime(final Date value) {
		posttime = value;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final void setCommentCount(final int value) {
		commentCount = value;
	}

	public final int getHealthyCount() {
		return healthyCount;
	}

	public final void setHealthyCount(final int value) {
		healthyCount = value;
	}

	public final String getSourceAppName() {
		return sourceAppName;
	}

	public final void setSourceAppName(final String sourceAppName) {
		this.sourceAppName = sourceAppName;
	}

	/**
	 * A null subtext makes the feed row hide its subtext view.
	 */
	public abstract String getHeadline();
	public abstract String getSubText();
}
