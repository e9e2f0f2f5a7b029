package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.feed.domain.Comment;
import com.ixmevel.callevel.friends.feed.domain.Like;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.List;

/**
 * The summary of one activity as deviceApi/activitySummary returns it: the trip with its points,
 * its owner, tagged friends, likes, comments and photos. Parts the request left out are null.
 */
public class ActivitySummaryResponse extends WebServiceResponse {
    private Trip trip;
    private List<TripPoint> tripPoints;
    private CalleVelFriend owner;
    private List<Friend> tags;
    private List<Like> likes;
    private List<Comment> comments;
    private List<StatusUpdate> statusUpdates;

    public Trip getTrip() {
        return trip;
    }

    public List<TripPoint> getTripPoints() {
        return tripPoints;
    }

    public CalleVelFriend getOwner() {
        return owner;
    }

    public List<Friend> getTags() {
        return tags;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<StatusUpdate> getStatusUpdates() {
        return statusUpdates;
    }
}
