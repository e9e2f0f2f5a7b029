/*
 * Adds comments and likes to a feed item. They are read from the item's JSON, from a Parcel, or
 * through setters, and written back as JSON strings in ContentValues and to a Parcel. The likes
 * list is edited by addLike and removeLike and searched by hasUserLiked, all by user ID. Either
 * list stays null when its JSON key is absent. addLike, hasUserLiked, removeLike and
 * getContentValues each handle that null case.
 */
package com.ixmevel.callevel.model.feed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ParcelCreator")
public abstract class ActionableFeedItem extends FeedItem implements Parcelable {
    private List<Comment> comments;
    private List<Like> likes;

    public ActionableFeedItem(JsonObject feedItemDataJO) {
        super(feedItemDataJO);

        // A malformed comments or likes value is logged and stops parsing, so likes stays null
        // even when present if reading comments failed first.
        try {
            if (feedItemDataJO.has("comments")) {
                comments = Comment.commentListFromJsonArray(feedItemDataJO.get("comments").getAsJsonArray());
            }

            if (feedItemDataJO.has("likes")) {
                likes = Like.likeListFromJsonArray(feedItemDataJO.get("likes").getAsJsonArray());
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public ActionableFeedItem() {
    }

    public ActionableFeedItem(Parcel in) {
        super(in);

        // Lists are read in the same order writeToParcel writes them, comments then likes;
        // changing either side alone misreads the Parcel.
        comments = new ArrayList<>();
        likes = new ArrayList<>();
        in.readTypedList(comments, Comment.CREATOR);
        in.readTypedList(likes, Like.CREATOR);
    }

    /**
     * Adds a "like" to the item
     */
    public void addLike(RKPreferenceManager prefMgr) {
        // Created lazily because the JSON constructor leaves the list null when "likes" is absent.
        if (likes == null) {
            likes = new ArrayList<>();
        }

        // The like is built for the current user from preferences; an existing like by the same
        // user is not checked, so two calls add two entries.
        Like l = new Like();

        CalleVelFriend me = new CalleVelFriend();
        me.setName(prefMgr.getFullName());
        me.setRkId(prefMgr.getUserId());

        l.setUser(me);

        likes.add(l);
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        // Keys are put only for non-null lists, so a null list omits its key rather than storing
        // an empty array.
        if (likes != null) {
            cv.put("likes", Like.jsonArrayFromLikeList(likes).toString());
        }

        if (comments != null) {
            cv.put("comments", Comment.jsonArrayFromCommentList(comments).toString());
        }

        return cv;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public boolean hasUserLiked(long userId) {
        if (likes == null) {
            return false;
        }

        //return true if the user id exists in the likes otherwise return false
        for (Like like : likes) {
            if (like.getUser().getRkId() == userId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes a user's like to the item
     */
    public void removeLike(long rkId) {
        if (likes == null) {
            return;
        }
        for (Iterator<Like> iter = likes.iterator(); iter.hasNext(); ) {
            Like l = iter.next();
            // Only the first like with a matching rkId is removed; the break also stops iterating
            // right after iter.remove.
            if (l.getUser().getRkId() == rkId) {
                iter.remove();
                break;
            }
        }
    }

    public void setComments(List<Comment> earliest) {
        comments = earliest;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(comments);
        dest.writeTypedList(likes);
    }
}
