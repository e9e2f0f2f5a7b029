package com.ixmevel.callevel.runningGroups.domain;

/**
 * Data object that contains the interaction information associated
 * with an announcement.
 */
public final class AnnouncementInteractions {

    /**
     * The number of likes an announcement has
     */
    private int numLikes;

    /**
     * The number of comments an Announcement has
     */
    private int numComments;

    /**
     * Boolean indicating whether the currently logged in User has liked
     * a given announcement
     */
    private boolean likedByUser;

    public AnnouncementInteractions(int numLikes, int numComments, boolean likedByUser) {
        this.numLikes = numLikes;
        this.numComments = numComments;
        this.likedByUser = likedByUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only this exact final type can match. An AnnouncementInteractionsDTO with the same
        // counts is never equal to this object.
        if (!(o instanceof AnnouncementInteractions)) {
            return false;
        }
        AnnouncementInteractions other = (AnnouncementInteractions) o;
        if (numLikes != other.numLikes) {
            return false;
        }
        if (numComments != other.numComments) {
            return false;
        }
        return likedByUser == other.likedByUser;
    }

    /**
     * Gets the likedByUser.
     *
     * @return the value of likedByUser
     */
    public final boolean getLikedByUser() {
        return likedByUser;
    }

    /**
     * Gets the numComments.
     *
     * @return the value of numComments
     */
    public final int getNumComments() {
        return numComments;
    }

    /**
     * Gets the numLikes.
     *
     * @return the value of numLikes
     */
    public final int getNumLikes() {
        return numLikes;
    }

    @Override
    public int hashCode() {
        // This mirrors the fields used by equals. For example, 1 like, 0 comments and not liked
        // gives (1*31+0)*31+0 = 961.
        int result = (Integer.hashCode(numLikes) * 31 + Integer.hashCode(numComments)) * 31;
        return result + (likedByUser ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AnnouncementInteractions(numLikes=" + numLikes + ", numComments=" + numComments + ", likedByUser="
                + likedByUser + ")";
    }
}
