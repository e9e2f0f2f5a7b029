/*
 * Shows the chosen training plan before sign-up: name and icon, date range, upcoming session
 * count, number of weeks and first session date. These are built from the intent's TrainingClass
 * and DateRange extras plus the sessions stored locally for that class. The sign-up button starts
 * an AsyncTask that sends the class id and start date to the web service. On success it stores the
 * returned scheduled classes, schedules training reminders and returns to CalleVelActivity on the
 * training item; otherwise it shows a dialog chosen by the result.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.ReminderManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.ixmevel.callevel.navigation.NavDrawerItem;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.web.GetScheduledClasses;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PlanSignUpActivity extends BaseActivity {
    private SignUpAsyncTask signupTask;
    /**
     * Static, so it is shared across instances: a new latch is created in onPreExecute and counted
     * down in onPostExecute; this class never waits on it.
     */
    private static CountDownLatch planLoadedLatch = null;
    private TrainingClass trainingClass;
    private DateRange dateRange;
    /**
     * Only the plan name is put here.
     */
    private HashMap<String, String> attributes = new HashMap<String, String>();

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.plan.selection");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_signup);

        OneLineCellHeaderLeftRightText sessionsCell = (OneLineCellHeaderLeftRightText) findViewById(R.id.cell_header);
        sessionsCell.setLeftText(getString(R.string.plan_sign_up_sessions_label));
        sessionsCell.setRightText(getString(R.string.coaching_cellview_show_sessions, 3, 3));

        Intent intent = getIntent();
        // Both extras must be present; a missing trainingClass fails at the first getName call.
        trainingClass = intent.getParcelableExtra("trainingClass");
        dateRange = intent.getParcelableExtra("dateRange");

        attributes.put(TrainingEvents.AttributeKeys.TRAINING_PLAN_NAME.getValue(), trainingClass.getName());

        SingleLineCell planCell = (SingleLineCell) findViewById(R.id.plan_cell);
        planCell.setLeftText(trainingClass.getName());
        planCell.setLeftIcon(getResources().getDrawable(trainingClass.getSmallIconID()));

        List<TrainingSession> sessions = DatabaseManager.openDatabase(this).getTrainingSessionsForClass(trainingClass.getId());
        int numPastSessions = 0;
        int maxDays = 0;
        // Days from the plan start to now, compared with each session's day offset. E.g. with a
        // start 10 days ago, offsets 3 and 8 count as past, while 10 and 15 count as upcoming.
        int todayDays = DateTimeUtils.daysBetweenDates(dateRange.getStartDate(), new Date());
        for (TrainingSession session : sessions) {
            if (session.getDayOffset() < todayDays) {
                numPastSessions++;
            }

            if (session.getDayOffset() > maxDays) {
                maxDays = session.getDayOffset();
            }
        }

        int numFutureSessions = sessions.size() - numPastSessions;
        // Days from today through the last session, inclusive, rounded up to whole weeks. E.g.
        // maxDays 30 and todayDays 10 give 21 days and 3 weeks; 22 days give 4.
        int totalDays = maxDays - todayDays + 1;
        int totalWeeks = totalDays % 7 == 0 ? totalDays / 7 : (totalDays / 7) + 1;

        final SingleLineCell numSessionsCell = (SingleLineCell) findViewById(R.id.sessions_cell);
        String sessionsText = getResources().getQuantityString(R.plurals.plan_sign_up_session_count_plural, numFutureSessions, numFutureSessions);
        String weeksText = getResources().getQuantityString(R.plurals.plan_sign_up_week_count_plural, totalWeeks, totalWeeks);

        SingleLineCell dateCell = (SingleLineCell) findViewById(R.id.date_cell);
        String dateString = dateRange.gmtDateRangeWithFuzzyYear();
        dateCell.setLeftText(dateString);

        numSessionsCell.setLeftText(getString(R.string.plan_sign_up_sessions_summary_text, sessionsText, weeksText));

        SingleLineCell firstSessionCell = (SingleLineCell) findViewById(R.id.first_session_cell);
        Date firstSessionDate = null;
        Date todayAtMidnight = DateTimeUtils.getGmtDateAtMidnight(new Date());
        // Takes the first session, in list order, whose date falls on or after today's GMT
        // midnight.
        for (TrainingSession session : sessions) {
            Date tmpDate = CoachingManager.getSessionDate(session, dateRange.getStartDate());
            if (!tmpDate.before(todayAtMidnight)) {
                firstSessionDate = tmpDate;
                break;
            }
        }

        // No qualifying session, including an empty list, shows the not-available text.
        String firstSessionString = firstSessionDate != null
                ? DateTimeUtils.formatDateLongWithDayGmt(firstSessionDate, getApplicationContext())
                : getString(R.string.plan_sign_up_start_date_not_available);
        firstSessionCell.setLeftText(firstSessionString);
    }

    public void onSignUpClick(View view) {
        signupTask = new SignUpAsyncTask();
        // The plan start date is the task's only parameter. The click is logged right after
        // execute, whatever the outcome.
        signupTask.execute(dateRange.getStartDate());

        EventLogger.getInstance(this).logClickEvent("Signed Up For Plan", "app.training.plan.selection");
    }

    private class SignUpAsyncTask extends AsyncTask<Date, Void, WebServiceResult> {
        /**
         * Set when any exception is thrown in the background; the result then stays UnknownError.
         */
        private boolean responseError;
        private Long scheduledClassId;

        @Override
        protected WebServiceResult doInBackground(Date... dateRanges) {
            WebServiceResult result = WebServiceResult.UnknownError;
            try {
                final RKWebClient webClient = new RKWebClient(PlanSignUpActivity.this);
                TrainingWebInterface webface = webClient
                        .addTypeAdapter(new RetrofitTypeAdapter<>(GetScheduledClasses.class, new GetScheduledClasses.Deserializer()))
                        .buildRequest();
                // The class id and the start date in epoch milliseconds are both sent as strings.
                final GetScheduledClasses request = webface.signUpForTrainingClass(String.valueOf(trainingClass.getId()), String.valueOf(dateRanges[0].getTime()));
                if (request.getWebServiceResult() == WebServiceResult.Success) {
                    // Only the first returned class id is kept, and it must be non-null for
                    // onPostExecute to treat the sign-up as done. An empty list throws here and is
                    // caught as a response error.
                    scheduledClassId = request.getScheduledClasses().get(0).getId();
                    DatabaseManager.openDatabase(PlanSignUpActivity.this).persistScheduledClasses(request);
                }

                result = request.getWebServiceResult();
            } catch (Exception e) {
                Log.e("PlanSignUp", "JsonParseException", e);
                responseError = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(WebServiceResult result) {
            super.onPostExecute(result);
            // Counts down before any branch and relies on onPreExecute having created the latch.
            planLoadedLatch.countDown();
            if (result == WebServiceResult.Success && !responseError && scheduledClassId != null) {
                ReminderManager.getInstance(PlanSignUpActivity.this).scheduleAllTrainingReminders();

                final Intent intent = new Intent(PlanSignUpActivity.this, CalleVelActivity.class);
                // CLEAR_TOP together with the nav item extra brings the main activity back on its
                // training section.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItem.TRAINING_NAV_ITEM.name());
                startActivity(intent);
            } else if (result == WebServiceResult.DBError) {
                if (!isFinishing()) {
                    showDialog(1);
                }
            } else {
                if (!isFinishing()) {
                    showDialog(result.getResultCode().intValue());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            planLoadedLatch = new CountDownLatch(1);
        }
    }
}
