/*
 * Maps each notification kind to a fixed integer code and converts between codes, enum names, API
 * strings and analytics labels. fromValue finds a constant by a linear scan of its code, and
 * stringFromValue chains that lookup to the constant's name, so both return null for any
 * unassigned code. fromApiProperty accepts only fifteen constant names and logs and rejects the
 * rest. analyticsString labels only twelve types and throws for the others, including the three
 * achievement types that the parser accepts and that isProgressAchievement picks out.
 */
package com.ixmevel.callevel.notifications.data

import com.ixmevel.callevel.logging.log.logI

/**
 * Codes are unique but not contiguous: 9, 13, 21, 50 to 54 and 56 are unassigned, and AGGREGATED
 * uses -1. A new constant needs a code that is not already present, or fromValue will return
 * whichever constant is declared first.
 */
enum class NotificationType(val value: Int) {
    AGGREGATED(-1),
    TEST_COMMENT(0),
    NEW_USER_INACTIVE_3_DAYS(1),
    NEW_USER_INACTIVE_7_DAYS(2),
    NEW_USER_INACTIVE_10_DAYS(3),
    WORKOUT_REMINDER(4),
    WORKOUT_REMINDER_CLASS(5),
    FRIEND_REQUEST_INVITE(6),
    FRIEND_REQUEST_ACCEPTED(7),
    NUDGE(8),
    COMMENT(10),
    LIKE(11),
    FRIEND_FIRST_ACTIVITY(12),
    RETENTION_TEST_INACTIVE_2_WEEKS(14),
    RETENTION_TEST_INACTIVE_4_WEEKS(15),
    RETENTION_TEST_INACTIVE_8_WEEKS(16),
    RETENTION_TEST_INACTIVE_16_WEEKS(17),
    RETENTION_TEST_INACTIVE_32_WEEKS(18),
    RETENTION_TEST_INACTIVE_52_WEEKS(19),
    CUSTOM(20),
    FRIEND_ACTIVITY_COMPLETED(22),
    JOIN_CHALLENGE(23),
    WEB_VIEW(24),
    RX_WORKOUT_REMINDER(25),
    RX_WORKOUTS_WEEKLY_UPDATE(26),
    WEEK_LAPSED_WINBACK(27),
    MONTH_LAPSED_WINBACK(28),
    SHOE_TRACKER_SHOE_LIMIT(29),
    NEW_USER_ACTIVATION(30),
    CHALLENGE_INVITATION(31),
    GROUP_CHALLENGE_JOIN(32),
    GROUP_CHALLENGE_ACTIVITY(33),
    GROUP_CHALLENGE_COMMENT(34),
    GROUP_CHALLENGE_COMMENT_LIKE(35),
    GROUP_CHALLENGE_ACTIVITY_LIKE(36),
    GROUP_CHALLENGE_COMPLETE(37),
    GROUP_CHALLENGE_COMPLETE_LIKE(38),
    GROUP_CHALLENGE_JOIN_LIKE(39),
    GROUP_CHALLENGE_ACTIVITY_FREQUENCY(40),
    GROUP_CHALLENGE_LIVE_CHAT_TRIGGER(41),
    COMMERCE(42),
    PERSONAL_RECORD(43),
    FOLLOW_REQUEST(44),
    FOLLOW_ACCEPTED(45),
    FOLLOWED_BY(46),
    ACHIEVEMENT_STARTED(47),
    ACHIEVEMENT_PROGRESSED(48),
    ACHIEVEMENT_COMPLETED(49),
    INFO_PAGE(55),
    RUNNING_GROUPS_NEW_EVENT(57),
    RUNNING_GROUPS_ANNOUNCEMENT(58),

    // Named by the newer notification code (push parser, inbox, loyalty, streaks); they take free
    // codes after the last known one.
    GROUP_CHALLENGE_INVITATION(59),
    ACTIVITY_COMPLETE(60),
    BIRTHDAY_CARD(61),
    STREAK_PROGRESSED(62),
    WEEKLY_RECAP(63);

    companion object {
        /**
         * Scans the constants in declaration order, so fromValue(60) gives ACTIVITY_COMPLETE and
         * fromValue(9) gives null. JvmStatic lets Java callers call it on the enum class directly.
         */
        @JvmStatic
        fun fromValue(value: Int): NotificationType? =
            values().firstOrNull { type -> type.value == value }

        fun fromApiProperty(notificationTypeString: String): NotificationType? {
            // Matching is exact and case-sensitive against the constant name, so "LIKE" maps to
            // LIKE, while "like" or "CUSTOM" is logged and yields null.
            return when (notificationTypeString) {
                FOLLOW_REQUEST.name -> FOLLOW_REQUEST
                ACHIEVEMENT_PROGRESSED.name -> ACHIEVEMENT_PROGRESSED
                SHOE_TRACKER_SHOE_LIMIT.name -> SHOE_TRACKER_SHOE_LIMIT
                RUNNING_GROUPS_NEW_EVENT.name -> RUNNING_GROUPS_NEW_EVENT
                RUNNING_GROUPS_ANNOUNCEMENT.name -> RUNNING_GROUPS_ANNOUNCEMENT
                ACHIEVEMENT_COMPLETED.name -> ACHIEVEMENT_COMPLETED
                ACHIEVEMENT_STARTED.name -> ACHIEVEMENT_STARTED
                FOLLOWED_BY.name -> FOLLOWED_BY
                INFO_PAGE.name -> INFO_PAGE
                LIKE.name -> LIKE
                FOLLOW_ACCEPTED.name -> FOLLOW_ACCEPTED
                RX_WORKOUT_REMINDER.name -> RX_WORKOUT_REMINDER
                RX_WORKOUTS_WEEKLY_UPDATE.name -> RX_WORKOUTS_WEEKLY_UPDATE
                CHALLENGE_INVITATION.name -> CHALLENGE_INVITATION
                COMMENT.name -> COMMENT
                else -> {
                    logI("Unrecognized notification type: $notificationTypeString")
                    null
                }
            }
        }

        /**
         * For example, stringFromValue(-1) returns "AGGREGATED" and stringFromValue(13) returns
         * null.
         */
        @JvmStatic
        fun stringFromValue(value: Int): String? = fromValue(value)?.name
    }
}

/**
 * Only the twelve listed types have a label. Reading this on any other type, such as
 * ACHIEVEMENT_STARTED or GROUP_CHALLENGE_INVITATION, throws IllegalArgumentException, so callers
 * must already know that the type is listed.
 */
val NotificationType.analyticsString: String
    get() = when (this) {
        NotificationType.LIKE -> "Like"
        NotificationType.COMMENT -> "Comment"
        NotificationType.RX_WORKOUT_REMINDER -> "Workout Reminder"
        NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> "Workout Reminder Weekly Update"
        NotificationType.SHOE_TRACKER_SHOE_LIMIT -> "Shoe Tracker Shoe Limit"
        NotificationType.CHALLENGE_INVITATION -> "Challenge Invitation"
        NotificationType.FOLLOW_REQUEST -> "Follow Request"
        NotificationType.FOLLOW_ACCEPTED -> "Follow Request Accepted"
        NotificationType.FOLLOWED_BY -> "Followed By"
        NotificationType.INFO_PAGE -> "Info Page"
        NotificationType.RUNNING_GROUPS_NEW_EVENT -> "Group Event Added"
        NotificationType.RUNNING_GROUPS_ANNOUNCEMENT -> "Group New Announcement"
        else -> throw IllegalArgumentException("Unrecognized notification type: $this")
    }

/**
 * True only for the three ACHIEVEMENT_ types, and analyticsString has no label for any of them.
 */
val NotificationType.isProgressAchievement: Boolean
    get() = this == NotificationType.ACHIEVEMENT_STARTED ||
            this == NotificationType.ACHIEVEMENT_PROGRESSED ||
            this == NotificationType.ACHIEVEMENT_COMPLETED

/**
 * The label of [analyticsString] in the call form that the notification click handlers use.
 */
@JvmName("analyticsStringOf")
fun NotificationType.getAnalyticsString(): String = analyticsString
