/*
 * Computes derived values for a training session from its scheduled plan: its state (completed,
 * skipped, missed or to do) and its date in GMT or local form. Each method fills the session's
 * cached field on first use and returns the cached value afterwards, so later changes to the
 * plan's start date are not reflected.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.coaching.TrainingSession.SessionState;
import com.ixmevel.callevel.core.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class CoachingManager {

    /**
     * Sets and returns the session's state.
     * @param session the session to examine
     * @return the state value
     */
    public static final SessionState determineSessionState(TrainingSession session,
            ScheduledClass scheduledClass) {

        // A state already set is returned unchanged; completion takes priority over skipping, and
        // only sessions that are neither get a date-based state.
        if (session.getSessionState() == null) {
            if (session.isComplete()) {
                session.setSessionState(SessionState.COMPLETED);
            } else if (session.isSkipped()) {
                session.setSessionState(SessionState.SKIPPED);
            } else {
                int daysBetweenDates = DateTimeUtils.daysBetweenDates(DateTimeUtils.getDateInterpretedAsLocalTime(scheduledClass.getStartDate()), new Date());

                if (session.getDayOffset() < daysBetweenDates)
                    session.setSessionState(SessionState.MISSED);
                else
                    session.setSessionState(SessionState.TODO);
            }
        }

        return session.getSessionState();
    }

    public static final Date getSessionDate(TrainingSession session,
            Date scheduledClassStartDate) {
        // Session date is the start date moved to GMT midnight plus the day offset; offset 2 on a
        // plan starting Monday gives Wednesday.
        if (session.getSessionDate() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateTimeUtils.getGmtDateAtMidnight(scheduledClassStartDate));
            calendar.add(Calendar.DATE, session.getDayOffset());
            session.setSessionDate(calendar.getTime());
        }

        return session.getSessionDate();
    }

    public static final Date getSessionDateAsLocalTime(TrainingSession session,
                                              Date scheduledClassStartDate) {
        // Local variant starts from local midnight and adds one more day than the offset, so
        // offset 2 on a Monday start gives Thursday before conversion by DateTimeUtils.
        if (session.getSessionDateLocalTime() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateTimeUtils.getLocalDateAtMidnight(scheduledClassStartDate));
            calendar.add(Calendar.DATE, session.getDayOffset() + 1);
            session.setSessionDateLocalTime(DateTimeUtils.getDateInterpretedAsLocalTime(calendar.getTime()));
        }

        return session.getSessionDateLocalTime();
    }
}
