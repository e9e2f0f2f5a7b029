/*
 * Holds, without change after construction, the invite state a friend profile header works from.
 * The four fields are: whether the profile is suggested, whether a group challenge flow is
 * underway, how many challenge invites remain, and whether this friend is already invited. equals,
 * hashCode and toString each use all four fields. Two instances holding the same values therefore
 * compare equal and hash alike, and can stand in for each other as map keys.
 */
package com.ixmevel.callevel.profile.header;

public final class FriendProfileHeaderInviteData {
    private final boolean suggested;
    private final boolean inGroupChallengeFlow;
    private final int remainingChallengeInvites;
    private final boolean isAlreadyInvited;

    public FriendProfileHeaderInviteData(final boolean suggested,
                                         final boolean inGroupChallengeFlow,
                                         final int remainingChallengeInvites,
                                         final boolean isAlreadyInvited) {
        this.suggested = suggested;
        this.inGroupChallengeFlow = inGroupChallengeFlow;
        this.remainingChallengeInvites = remainingChallengeInvites;
        this.isAlreadyInvited = isAlreadyInvited;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(o instanceof FriendProfileHeaderInviteData)) {
            return false;
        }
        final FriendProfileHeaderInviteData other = (FriendProfileHeaderInviteData) o;
        if (this.suggested != other.suggested) {
            return false;
        }
        if (this.inGroupChallengeFlow != other.inGroupChallengeFlow) {
            return false;
        }
        if (this.remainingChallengeInvites != other.remainingChallengeInvites) {
            return false;
        }
        if (this.isAlreadyInvited != other.isAlreadyInvited) {
            return false;
        }
        return true;
    }

    public final boolean getInGroupChallengeFlow() {
        return this.inGroupChallengeFlow;
    }

    public final int getRemainingChallengeInvites() {
        return this.remainingChallengeInvites;
    }

    public final boolean getSuggested() {
        return this.suggested;
    }

    @Override
    public int hashCode() {
        // The hash starts at 0 or 1 from suggested, and each later field is folded in with the
        // factor 31. For example, (true, false, 2, true) steps through 1, 31, 963 and 29854.
        int result = this.suggested ? 1 : 0;
        result = result * 31
                + (this.inGroupChallengeFlow ? 1 : 0);
        result = result * 31
                + Integer.valueOf(this.remainingChallengeInvites).hashCode();
        result = result * 31
                + (this.isAlreadyInvited ? 1 : 0);
        return result;
    }

    public final boolean isAlreadyInvited() {
        return this.isAlreadyInvited;
    }

    @Override
    public String toString() {
        // The output takes the form FriendProfileHeaderInviteData(suggested=..., ...,
        // isAlreadyInvited=...), with the fields in constructor order.
        return "FriendProfileHeaderInviteData(suggested=" + this.suggested + ", inGroupChallengeFlow=" + this.inGroupChallengeFlow + ", remainingChallengeInvites=" + this.remainingChallengeInvites + ", isAlreadyInvited=" + this.isAlreadyInvited + ')';
    }
}
