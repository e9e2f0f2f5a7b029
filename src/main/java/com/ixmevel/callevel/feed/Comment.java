/*
 * Plain data holder for one comment on a feed item: its numeric id, the feed item's UUID, post
 * time, the author's avatar URL and display name, and the text. Each field has a getter and a
 * setter that store and return values exactly as given, with no checks and no copying of the Date.
 */
package com.ixmevel.callevel.feed;

import java.util.Date;
import java.util.UUID;

public class Comment {
    
    private long commentId;
    /**
     * Links the comment to the feed item it belongs to.
     */
    private UUID feedItemId;
    private Date postTime;
    private String sourceUserAvatarUrl;
    private String sourceUserDisplayName;
    private String text;
    
    public long getCommentId() {
        return commentId;
    }
    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
    public UUID getFeedItemId() {
        return feedItemId;
    }
    public void setFeedItemId(UUID feedItemId) {
        this.feedItemId = feedItemId;
    }
    public Date getPostTime() {
        return postTime;
    }
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }
    public String getSourceUserAvatarUrl() {
        return sourceUserAvatarUrl;
    }
    public void setSourceUserAvatarUrl(String sourceUserAvatarUrl) {
        this.sourceUserAvatarUrl = sourceUserAvatarUrl;
    }
    public String getSourceUserDisplayName() {
        return sourceUserDisplayName;
    }
    public void setSourceUserDisplayName(String authorUserDisplayName) {
        this.sourceUserDisplayName = authorUserDisplayName;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
}
