/*
 * Holds one user's like state for a chat entry: the liked flag, the user's id, display name and
 * profile image URL, plus a link to the parent chat entry. Equality and hashing both use the same
 * four fields and leave out the parent entry, so two likes with matching fields are equal even
 * when their parent entries differ.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat;

public class LikeEntry {
    private boolean liked;
    private long userId;
    private String displayName;
    private String profileImageUrl;
    /**
     * LikeEntrySerializer reads the liked item UUID, target user and like type from here without a
     * null check, so this must be set before serializing.
     */
    private ChatEntry parentChatEntry;

    /**
     * Get the liked attribute
     * @return the liked attribute
     */
    public boolean isLiked() {
        return this.liked;
    }

    /**
     * Get the userId attribute
     * @return the userId attribute
     */
    public long getUserId() {
        return this.userId;
    }

    /**
     * Get the parentChatEntry attribute
     * @return the parentChatEntry attribute
     */
    public ChatEntry getParentChatEntry() {
        return this.parentChatEntry;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a LikeEntry.
        if (obj == null || LikeEntry.class != obj.getClass())
            return false;

        LikeEntry likeEntry = (LikeEntry) obj;

        if (this.userId != likeEntry.userId)
            return false;
        if (this.liked != likeEntry.liked)
            return false;
        // Null-safe: two null names match, while null against non-null does not.
        if (displayName != null ? !displayName.equals(likeEntry.displayName) : likeEntry.displayName != null)
            return false;
        return profileImageUrl != null ? profileImageUrl.equals(likeEntry.profileImageUrl) : likeEntry.profileImageUrl == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its halves, e.g. (1L << 32) | 5 gives 5 ^ 1 =
        // 4.
        int result = (int) (this.userId ^ (this.userId >>> 32));

        result = 31 * result + (this.liked ? 1 : 0);

        result = 31 * result + ((null != this.displayName) ? this.displayName.hashCode() : 0);

        result = 31 * result + ((null != this.profileImageUrl) ? this.profileImageUrl.hashCode() : 0);

        return result;
    }

}
