package com.ixmevel.callevel.runningGroups.data.dto;

/**
 * Data object that contains the interaction information associated
 * with an announcement.
 */
public final class AnnouncementInteractionsDTO {

    /**
     * The number of likes an announcement has
     */
    private final int numLikes;

    /**
     * The number of comments an Announcement has
     */
    private final int numComments;

    /**
     * Boolean indicating whether the currently logged in User has liked
     * a given announcement
     */
    private final boolean likedByUser;

    public AnnouncementInteractionsDTO(int numLikes, int numComments, boolean likedByUser) {
        this.numLikes = numLikes;
        this.numComments = numComments;
        this.likedByUser = likedByUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof acts as an exact class check. An
        // AnnouncementInteractions holding the same values is never equal to this DTO.
        if (!(o instanceof AnnouncementInteractionsDTO)) {
            return false;
        }
        AnnouncementInteractionsDTO other = (AnnouncementInteractionsDTO) o;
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
        // This combines the same three fields that equals compares, so equal objects hash alike.
        // For example, 2 likes, 3 comments and liked gives (2*31+3)*31+1 = 2016. Very large counts
        // wrap silently in int arithmetic.
        int result = (Integer.hashCode(numLikes) * 31 + Integer.hashCode(numComments)) * 31;
        return result + (likedByUser ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AnnouncementInteractionsDTO(numLikes=" + numLikes + ", numComments=" + numComments + ", likedByUser="
                + likedByUser + ")";
    }
}
