/*
 * Shows one scheduled training class (name, goal, trainer and HTML description) and lets a
 * signed-up user end its plan from an always-shown action-bar item. The scheduledClass read from
 * the launch intent in onCreate is shared by the menu callbacks and by
 * CompleteTrainingClassesTask, so onCreate must run before either. After the user confirms, the
 * task removes the class's reminders, marks it abandoned as of now, and posts it to the server as
 * JSON. Only a Success result saves it to the local database in one transaction and returns to
 * CalleVelActivity. Pausing the screen cancels the task, and its progress dialog is dismissed
 * whether the task finishes or is cancelled.
 */
package com.ixmevel.callevel.coaching;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.ReminderManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Activity that displays the details of a Training Plan and allows the user to end a plan if they have signed up
 * for it.
 *
 * @see ScheduledClass
 */
public final class TrainingPlanSummaryActivity extends BaseActivity {

    /**
     * Kept so onPause can cancel it; each confirmation replaces it, so only the most recently
     * started task is tracked.
     */
    private CompleteTrainingClassesTask completeTrainingClassTask;

    /**
     * Created in onCreateOptionsMenu and shown or hidden in onPrepareOptionsMenu, which Android
     * calls after the menu has been created.
     */
    private MenuItem endPlanMenuItem;
    /**
     * The same instance is handed to the task, so the abandoned state and completion date the task
     * sets are visible through this field afterwards.
     */
    private ScheduledClass scheduledClass;

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.plan.about");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.training_plan_summary);

        // The launching intent must carry this parcelable under exactly this key, because the next
        // line dereferences it without a check.
        scheduledClass = getIntent().getExtras().getParcelable("com.ixmevel.callevel.coaching.ScheduledClass");
        final TrainingClass trainingClass = scheduledClass.getTrainingClass();

        TextView trainingClassName = (TextView) findViewById(R.id.name);
        trainingClassName.setText(trainingClass.getName());

        TextView planGoalLabel = (TextView) findViewById(R.id.goal);
        // The string resource is a format with one placeholder, filled with the goal label that
        // the class resolves through this Context.
        planGoalLabel.setText(String.format(getString(2131952845), trainingClass.getGoalLabel(this)));

        TextView trainerLabel = (TextView) findViewById(R.id.trainer);
        trainerLabel.setText(String.format(getString(2131952842), trainingClass.getTrainerName()));

        TextView planDescription = (TextView) findViewById(R.id.description);
        // The description holds HTML markup; Html.fromHtml turns tags into styled text instead of
        // showing them literally.
        planDescription.setText(Html.fromHtml(trainingClass.getDescription()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The title comes from a string resource; visibility is decided separately in
        // onPrepareOptionsMenu.
        endPlanMenuItem = menu.add(2131953426);
        endPlanMenuItem
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Ending the plan always goes through this confirmation, and only the
                        // positive button starts any work.
                        new RKAlertDialogBuilder(TrainingPlanSummaryActivity.this)
                                .setTitle(2131953428)
                                .setMessage(2131953427)
                                .setPositiveButton(2131953424,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // AsyncTask.execute has to be called on the UI
                                                // thread, so a call from any other thread is posted
                                                // there; both branches start the task the same way.
                                                if(!ThreadUtil.isOnUiThread()){
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            completeTrainingClassTask = new CompleteTrainingClassesTask();
                                                            completeTrainingClassTask.execute(scheduledClass);
                                                        }
                                                    });
                                                }else {
                                                    completeTrainingClassTask = new CompleteTrainingClassesTask();
                                                    completeTrainingClassTask.execute(scheduledClass);
                                                }
                                            }
                                        }
                                )
                                .setNegativeButton(2131953429,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Cancelling only dismisses the dialog, so no task
                                                // is created and the stored task is left as it was.
                                                dialog.cancel();
                                            }
                                        }
                                )
                                .show();

                        // Returning true consumes the click, so no other handler sees it.
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // cancel(true) interrupts the worker, but doInBackground checks isCancelled only before it
        // starts, so work already begun may still finish; AsyncTask then calls onCancelled instead
        // of onPostExecute. Calling cancel on a task that has already finished has no effect.
        if(completeTrainingClassTask != null && !completeTrainingClassTask.isCancelled()) {

            completeTrainingClassTask.cancel(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The end-plan action is offered only to users who are signed up for the class.
        endPlanMenuItem.setVisible(scheduledClass.isSignedUp());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * ASync task for completing one or more training classes. Currently this is only being used for
     * cancelling all unfinished training classes for a training plan that the user has ended early.
     *
     * @see ScheduledClass
     */
    private class CompleteTrainingClassesTask extends AsyncTask<ScheduledClass, Void, WebServiceResult> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute or onCancelled, whichever one runs.
         */
        private RKProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Runs on the UI thread before doInBackground starts, so the dialog is already visible
            // while the request is in flight.
            progressDialog = RKProgressDialog.show(TrainingPlanSummaryActivity.this, 2131953437, 2131953427);
        }

        /**
         * @param scheduledClasses varags list of {@link ScheduledClass}es to complete.
         * @return {@link WebServiceResult}, or {@code null} if cancelled or nothing was passed
         */
        @Override
        protected WebServiceResult doInBackground(ScheduledClass... scheduledClasses) {

            // Stays null if the task was cancelled before it started or was given no classes;
            // onPostExecute then only dismisses the dialog.
            WebServiceResult result = null;

            if(!isCancelled() && scheduledClasses != null && scheduledClasses.length > 0) {

                // Counts only rows whose save returned true; the count is logged, not returned.
                int updateCount = 0;

                for(ScheduledClass sc : scheduledClasses) {

                    // Drop the reminders and mark the class as abandoned as of now
                    ReminderManager.getInstance(TrainingPlanSummaryActivity.this).removeTrainingReminders(sc);
                    // This loop has to run before serialization, so that the JSON sent below
                    // carries the abandoned completion type and the new date rather than the
                    // earlier values.
                    sc.setCompletionType(TrainingClass.CompletionType.ABANDONED);
                    sc.setCompletionDate(new Date());
                }

                try {

                    // For one class with id 123 and a start date of 1000 ms, the body is a
                    // one-element array with trainingClassId 123, startDate 1000, the abandoned
                    // type's value, and the current time in milliseconds.
                    result = new RKWebClient(TrainingPlanSummaryActivity.this).buildRequest()
                            .completeTrainingClasses(getSerializedParams(Arrays.asList(scheduledClasses)))
                            .getWebServiceResult();
                }
                catch(RetrofitError e) {

                    LogUtil.e("TrainingPlanSummaryActivity", "Unable to complete training classes");
                    // A RetrofitError is mapped to ConnectionError, so onPostExecute neither
                    // navigates nor saves anything.
                    result = WebServiceResult.ConnectionError;
                }

                // The local database is written only after the server accepts the change; any
                // other result leaves the stored rows as they were.
                if(result == WebServiceResult.Success) {

                    final DatabaseManager db = DatabaseManager.openDatabase(TrainingPlanSummaryActivity.this);

                    // Start a transaction...
                    db.getDatabase().beginTransaction();

                    // endTransaction runs in the finally block, so an exception thrown by save
                    // skips setTransactionSuccessful and the whole batch rolls back.
                    try {

                        for(final ScheduledClass sc : scheduledClasses) {

                            // A false return does not stop the batch: with three classes and one
                            // failed save, updateCount is 2 and the other two are still committed.
                            boolean success = db.save(sc);

                            if(success) {

                                updateCount++;
                            }
                        }

                        // At this point everything went smoothly so we want to commit to the transaction
                        db.getDatabase().setTransactionSuccessful();
                    }
                    finally {

                        db.getDatabase().endTransaction();
                    }

                    LogUtil.d("TrainingPlanSummaryActivity", "Update count = " + updateCount);
                }
            }

            return result;
        }

        /**
         * JSON params sent to the server are in the form:
         *
         * [
         *  {"trainingClassId":123,"startDate":4,"completionType":5,"completionDate":6},
         *  {"trainingClassId":789,"startDate":10,"completionType":11,"completionDate":12}
         * ]
         *
         * where:
         *
         *  trainingClassId - the ID of the training class
         *  startDate - Milliseconds since Jan 1, 1970, midnight GMT
         *  completionType - the completion type
         *  completionDate - Milliseconds since Jan 1, 1970, midnight GMT
         *
         * @param scheduledClassList - A List of {@link ScheduledClass}
         * @return A serialized JSON String suitable for passing as a param to the endpoint that marks
         * training plans (one or more training classes) as ended.
         */
        private String getSerializedParams(List<ScheduledClass> scheduledClassList) {

            // Each class must have a non-null start date, completion type and completion date;
            // doInBackground sets the last two just before calling this method.
            JsonArray jsonArray = new JsonArray();

            for (ScheduledClass sc : scheduledClassList) {

                TrainingClass tc = sc.getTrainingClass();

                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("trainingClassId", tc.getId());
                jsonObject.addProperty("startDate", sc.getStartDate().getTime());
                jsonObject.addProperty("completionType", sc.getCompletionType().getValue());
                jsonObject.addProperty("completionDate", sc.getCompletionDate().getTime());

                jsonArray.add(jsonObject);
            }

            // Gson's toString produces compact JSON; an empty list would give "[]", but
            // doInBackground never calls this with no classes.
            return jsonArray.toString();
        }

        @Override
        protected void onPostExecute(WebServiceResult result) {

            super.onPostExecute(result);

            // Guarded so that a dialog the user has already dismissed is not cancelled a second
            // time.
            if(progressDialog.isShowing()) {

                progressDialog.cancel();
            }

            // Any result other than Success keeps the user on this screen, and no error is shown
            // here.
            if(result == WebServiceResult.Success) {

                // CLEAR_TOP reuses an existing CalleVelActivity in the task and finishes every
                // activity above it, including this one.
                Intent trainingPlanDashboardIntent = new Intent(TrainingPlanSummaryActivity.this, CalleVelActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(trainingPlanDashboardIntent);
            }
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();

            // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog
            // has to be dismissed here as well.
            if(progressDialog.isShowing()) {

                progressDialog.cancel();
            }
        }
    }
}
