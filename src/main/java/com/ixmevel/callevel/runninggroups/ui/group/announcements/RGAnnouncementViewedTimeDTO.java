/*
 * Immutable value pairing a user id with a viewed time, with equality, hashing and string form
 * over both fields.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements;

public final class RGAnnouncementViewedTimeDTO {
    private final long userId;
    private final long viewedTime;

    public RGAnnouncementViewedTimeDTO(long userId, long viewedTime) {
        this.userId = userId;
        this.viewedTime = viewedTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RGAnnouncementViewedTimeDTO)) {
            return false;
        } else {
            RGAnnouncementViewedTimeDTO otherDto = (RGAnnouncementViewedTimeDTO)other;
            if (this.userId != otherDto.userId) {
                return false;
            } else {
                return this.viewedTime == otherDto.viewedTime;
            }
        }
    }

    /**
     * Computes hash(userId) * 31 + hash(viewedTime); for example, userId 1 and viewedTime 2 give 1
     * * 31 + 2 = 33.
     */
    public int hashCode() {
        return Long.hashCode(this.userId) * 31 + Long.hashCode(this.viewedTime);
    }

    public String toString() {
        return "RGAnnouncementViewedTimeDTO(userId=" + this.userId + ", viewedTime=" + this.viewedTime + ')';
    }
}
