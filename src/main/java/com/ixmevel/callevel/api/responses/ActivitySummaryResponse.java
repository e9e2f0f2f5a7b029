/*
 * Holds the parts of one activity summary answer behind plain getters and setters: the trip, its
 * points, its owner, tagged friends, likes, comments, status updates and weather. Nothing here
 * checks or copies a value.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.feed.domain.Comment;
import com.ixmevel.callevel.friends.feed.domain.Like;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.weather.TripWeather;

import java.util.List;

/**
 * The summary of one activity as deviceApi/activitySummary returns it: the trip with its points,
 * its owner, tagged friends, likes, comments and photos. Parts the request left out are null.
 */
public class ActivitySummaryResponse extends WebServiceResponse {
    /**
     * No field has a default, so an answer without a trip returns null from getTrip rather than an
     * empty trip.
     */
    private Trip trip;
    private List<TripPoint> tripPoints;
    private CalleVelFriend owner;
    private List<Friend> tags;
    private List<Like> likes;
    private List<Comment> comments;
    private List<StatusUpdate> statusUpdates;
    /**
     * getActivitySummary asks for this part only when includeWeather is true.
     */
    private TripWeather tripWeather;

    public Trip getTrip() {
        return trip;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this response.
     */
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

    public TripWeather getTripWeather() {
        return tripWeather;
    }

    /**
     * Each setter keeps the caller's object, not a copy, so later changes to a list that was
     * passed in also appear here.
     */
    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public void setTripPoints(List<TripPoint> tripPoints) {
        this.tripPoints = tripPoints;
    }

    public void setOwner(CalleVelFriend owner) {
        this.owner = owner;
    }

    public void setTags(List<Friend> tags) {
        this.tags = tags;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setStatusUpdates(List<StatusUpdate> statusUpdates) {
        this.statusUpdates = statusUpdates;
    }

    public void setTripWeather(TripWeather tripWeather) {
        this.tripWeather = tripWeather;
    }
}
