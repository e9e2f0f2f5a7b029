/*
 * Charts the user's distance-based trips in a web view built from a bundled HTML page. On creation
 * it reads the saved filters and loads every distance-based trip from the database into
 * per-activity-type lists of JSON objects. When the page finishes loading, showData pushes labels,
 * filter text and the trips inside the chosen date range into the page as a sequence of
 * javascript: URLs, then calls draw. The filter screen is opened for a result; if it returns a
 * different activity type or time frame, the choice is saved and the page is reloaded, which runs
 * showData again. The page's script can call JSInterface, exposed as JSBridge, for localized
 * distance and pace labels.
 */
package com.ixmevel.callevel.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InsightsWebViewActivity extends WebViewActivity {

    /**
     * Set in onCreate before the page is loaded, because showData and the JavaScript bridge both
     * read units and locale from it.
     */
    private RKPreferenceManager rkPrefs;

    /**
     * Trips grouped by activity type, each list newest first in cursor order. A key exists only
     * once a trip of that type was added, so every list holds at least one entry; showData and the
     * comparator index into the lists on that basis.
     */
    private HashMap<ActivityType, ArrayList<JSONObject>> activities = new HashMap<ActivityType, ArrayList<JSONObject>>();
    /**
     * Values of the activity types that have trips, sorted by trip count from most to least, with
     * -1 (all types) inserted at the front afterwards. This list is handed to the filter screen.
     */
    private ArrayList<Integer> activityTypeValues = new ArrayList<Integer>();

    /**
     * -1 means all types combined. -2 is replaced in loadTripData by the most frequent type when
     * any trips exist. Any other value is an activity type value.
     */
    private int currentActivityType;
    private int currentTimeFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rkPrefs = RKPreferenceManager.getInstance(getApplicationContext());

        if(rkPrefs.getShowInsightsHelp()) {
            showInsightsHelpDialog();
        }

        // Both filters must be read before loadTripData, because that method may replace a stored
        // -2 activity type.
        currentTimeFrame = rkPrefs.getInsightsTimeFrameFilter();
        currentActivityType = rkPrefs.getInsightsActivityTypeFilter();
       
        loadTripData();

        // The client's onPageFinished is what calls showData, so data is only pushed once the page
        // exists.
        webView.setWebViewClient(new InsightsWebViewClient());
        webView.setWebChromeClient(new InsightsWebChromeClient());
        // Registered before loadUrl so the page's script can reach JSBridge from its first run.
        webView.addJavascriptInterface(new JSInterface(this), "JSBridge");
        webView.loadUrl("file:///android_asset/lifetimeInsights.html");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //disable web view long click (this prevents copy 'n paste on chart element labels)
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.insights_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.openFilters:
                Intent insightFilterIntent = new Intent(this, InsightsFilterActivity.class);
                // The list already has -1 at index 0, so the filter screen can offer all types
                // first.
                insightFilterIntent.putIntegerArrayListExtra("activityTypesList", activityTypeValues);
                insightFilterIntent.putExtra("selectedActivityType", currentActivityType);
                insightFilterIntent.putExtra("selectedTimeFrame", currentTimeFrame);
                // The request code 111 is matched in onActivityResult.
                startActivityForResult(insightFilterIntent, 111);
                break;
            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 111) {
            boolean dataChanged = false;

            // If the extras are missing, the defaults are all types and lifetime.
            final int newActivityType = data.getIntExtra("activityTypeFilter", -1);
            final int newTimeFrame = data.getIntExtra("timeFrameFilter", InsightsFilterActivity.TimeFrameFilter.LIFETIME.getValue());

            // Each changed filter is written to preferences, so the next launch of this screen
            // starts with the same choice.
            if(newActivityType != currentActivityType) {
                //filter changed!
                RKPreferenceManager.getInstance(getApplicationContext()).setInsightsActivityTypeFilter(newActivityType);
                currentActivityType = newActivityType;
                dataChanged = true;
            }

            if(newTimeFrame != currentTimeFrame) {
                RKPreferenceManager.getInstance(getApplicationContext()).setInsightsTimeFrameFilter(newTimeFrame);
                currentTimeFrame = newTimeFrame;
                dataChanged = true;
            }

            // Reloading the page URL fires onPageFinished again, and showData redraws from the
            // in-memory trip lists. The database is not queried again, because the lists already
            // hold every type.
            if(dataChanged) {
                webView.loadUrl("file:///android_asset/lifetimeInsights.html");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showInsightsHelpDialog() {
        // The preference is cleared before the dialog is built, so it appears at most once,
        // however it is closed.
        RKPreferenceManager.getInstance(getApplicationContext()).setShowInsightsHelp(false); //flip pref so we don't show this again

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.insights_intro_title);
        builder.setMessage(R.string.insights_intro_text);
        builder.setPositiveButton(R.string.insights_intro_learnMore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                startActivity(new Intent(InsightsWebViewActivity.this, InsightsInfoActivity.class));
            }
        });
        builder.setNegativeButton(R.string.insights_intro_dismiss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Reads trips newest first and keeps only activity types that are distance based. Each trip
     * becomes a JSON object holding start time, distance, elapsed seconds, formatted pace and
     * average heart rate, filed under its type. Trips with other activity types are skipped
     * entirely.
     */
    private void loadTripData() {
        DatabaseManager db = DatabaseManager.openDatabase(this);

        String[] neededColumns = {
                "start_date",
                "distance",
                "elapsed_time",
                "activity_type",
                "heart_rate",
                "trackingMode"
        };

        // Descending start_date makes every per-type list newest first, so showData finds the
        // earliest trip at the end of a list.
        Cursor tripsCursor = db.getTripsCursorForHistory(neededColumns, "start_date DESC");

        try {
            if(tripsCursor.moveToFirst()) {
                while(!tripsCursor.isAfterLast()) {
                    HistoricalTrip trip = db.tripAtCursor(tripsCursor, false, neededColumns);
                    if(trip.getActivityType().getIsDistanceBased()) {
                        JSONObject tripJSON = null;
                        try {
                            tripJSON = new JSONObject();
                            tripJSON.put("startTime", trip.getStartDate());
                            // For example, a stored distance of 5230 is sent as 5.23.
                            tripJSON.put("distance", trip.getDistance() / 1000.0); //convert to km
                            tripJSON.put("elapsedTime", trip.getElapsedTimeInSeconds());
                            tripJSON.put("avgPace", RKDisplayUtils.formatPace(this, trip.getAveragePace()));
                            tripJSON.put("heartRate", trip.getAverageHeartRate());
                        } catch (JSONException e) {
                            // A trip whose JSON could not be built is dropped rather than stored
                            // half filled.
                            tripJSON = null;
                        }
                        if(tripJSON != null) {
                            ArrayList<JSONObject> activityTypeList = activities.get(trip.getActivityType());

                            // Only the first trip of a type creates its list and records the
                            // type's value, so activityTypeValues never holds duplicates.
                            if (activityTypeList == null) {
                                activityTypeList = new ArrayList<JSONObject>();
                                activities.put(trip.getActivityType(), activityTypeList);
                                activityTypeValues.add(trip.getActivityType().getValue());
                            }

                            activityTypeList.add(tripJSON);
                        }
                    }

                    tripsCursor.moveToNext();
                }
            }
        }
        finally {
            // The cursor is closed even when reading or converting a trip throws.
            tripsCursor.close();
        }

        //Sort the activity type array values according to most activities with that type.
        Collections.sort(activityTypeValues, new ActivityTypeFrequencyComparator());

        // With 12 running trips and 3 cycling trips, a saved -2 becomes the running type's value.
        // With no trips it stays -2.
        if(currentActivityType == -2 && activityTypeValues.size() > 0) {
            currentActivityType = activityTypeValues.get(0);
        }

        // Inserted after sorting, so -1 stays at the front and is never ranked by the comparator.
        activityTypeValues.add(0, -1); // prepend any activity type value...this is represented by -1
    }

    private void showData() {
        // The page is cleared first, so a reload after a filter change does not keep the previous
        // trips.
        webView.loadUrl("javascript:clearData()");

        final String language = rkPrefs.getLocale().getLanguage();
        webView.loadUrl(String.format("javascript:setLang('%s')", language));

        if(!activities.isEmpty()) {
            ArrayList<JSONObject> activityTypeList;
            Date firstTripDate = null;

            // A saved type that has no trips any more falls back to all types.
            if(currentActivityType != -1 && !activities.containsKey(ActivityType.activityTypeFromValue(currentActivityType))) {
                currentActivityType = -1;
            }

            // For all types, the lists are joined without re-sorting. The earliest trip is the
            // smallest of each list's last entry.
            if(currentActivityType == -1) {
                activityTypeList = new ArrayList<JSONObject>();
                for(ActivityType key: activities.keySet()) {
                    final ArrayList<JSONObject> currActivityList = activities.get(key);

                    //Lists are newest first, so the last entry holds the earliest trip of that type.
                    final Date firstDateInList = getJSONTripDate(currActivityList.get(currActivityList.size() - 1));
                    // The first list's date is taken even if it is null. After that, a null date
                    // never replaces a known one.
                    if (firstTripDate == null || (firstDateInList != null && firstDateInList.before(firstTripDate))) {
                        firstTripDate = firstDateInList;
                    }

                    activityTypeList.addAll(currActivityList);
                }
            } else {
                ActivityType activityType = ActivityType.activityTypeFromValue(currentActivityType);
                activityTypeList = activities.get(activityType);
                firstTripDate = getJSONTripDate(activityTypeList.get(activityTypeList.size()-1));
            }

            DateFormat format = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
            // Gives midnight of the start date for the chosen time frame; for lifetime this is the
            // earliest trip's day.
            Date dateRangeStart = getDateRangeStartDate(firstTripDate);
            String dateRangeString = getString(R.string.insights_dateRangePattern, format.format(dateRangeStart), format.format(Calendar.getInstance().getTime()));

            String currentActivityString;
            if(currentActivityType == -1) {
                currentActivityString = getString(R.string.insights_activityType_mixed);
            } else {
                currentActivityString = ActivityType.activityTypeFromValue(currentActivityType).getActivityUiString(this);
            }

            // Localized text is placed inside a single-quoted JavaScript literal, so quotes,
            // backslashes and line breaks must be escaped.
            webView.loadUrl(String.format("javascript:setDateText('%s')", escapeForJs(dateRangeString)));
            webView.loadUrl(String.format("javascript:setActivityType('%s')", escapeForJs(currentActivityString)));

            // The call is only made for the 30-day filter; no false value is sent for other time
            // frames.
            if(InsightsFilterActivity.TimeFrameFilter.fromValue(currentTimeFrame) == InsightsFilterActivity.TimeFrameFilter.LAST_30_DAYS) {
                webView.loadUrl("javascript:setIn30DayMode(true)");
            }

            // Only trips strictly after the range start are sent. A trip starting exactly at
            // midnight on the start day is left out, and so is any trip whose start time could not
            // be read. Each trip goes to the page in its own loadData call, as an object literal.
            for (JSONObject trip : activityTypeList) {
                Date tripDate = getJSONTripDate(trip);
                if (tripDate != null && tripDate.after(dateRangeStart)) {
                    String json = null;
                    if (trip instanceof JSONObject) {
                        json = JSONObjectInstrumentation.toString(trip);
                    } else {
                        json = trip.toString();
                    }

                    webView.loadUrl(String.format("javascript:loadData(%s)", json));
                }
            }
        }

        // Labels and units are sent even when there are no trips, so the page has its
        // insufficient-data and no-activities text. The per-month and per-day labels follow the
        // metric preference.
        final boolean useMetric = RKPreferenceManager.getInstance(getApplicationContext()).getMetricUnits();

        webView.loadUrl(String.format("javascript:setInsufficientDataText('%s')", escapeForJs(this.getString(R.string.insufficientInsightsData))));
        webView.loadUrl(String.format("javascript:setNoActivitiesText('%s')", escapeForJs(this.getString(R.string.insights_noActivities))));
        webView.loadUrl(String.format("javascript:setDistanceChartTitle('%s')", escapeForJs(this.getString(R.string.insights_distanceByDistanceTitle))));
        webView.loadUrl(String.format("javascript:setAvgPaceOverTime('%s')", escapeForJs(this.getString(R.string.insights_avgPaceByDateTitle))));
        if (!useMetric) {
            webView.loadUrl(String.format("javascript:setMileagePerMonthText('%s')", escapeForJs(this.getString(R.string.mileage_per_month))));
            webView.loadUrl(String.format("javascript:setMileagePerDayText('%s')", escapeForJs(this.getString(R.string.mileage_per_day))));
        } else {
            webView.loadUrl(String.format("javascript:setMileagePerMonthText('%s')", escapeForJs(this.getString(R.string.kilometers_per_month))));
            webView.loadUrl(String.format("javascript:setMileagePerDayText('%s')", escapeForJs(this.getString(R.string.kilometers_per_day))));
        }
        webView.loadUrl(String.format("javascript:setUseMetric(%s)", RKPreferenceManager.getInstance(this.getApplicationContext()).getMetricUnits() ? "true" : "false"));
        // Drawing comes last, after all trips and labels are in the page.
        webView.loadUrl("javascript:draw()");

        //Prevents user from selecting text around the page
        webView.loadUrl("javascript:window.getSelection().removeAllRanges()");
    }

    /**
     * Works from the current time: 30 days back, 3 or 6 months back, or January 1 of this year.
     * The lifetime case uses the first trip's date. The result is then moved to local midnight, so
     * a 30-day range started at 14:00 begins at 00:00 thirty days earlier.
     */
    private Date getDateRangeStartDate(Date firstTripDate) {
        InsightsFilterActivity.TimeFrameFilter timeFrameFilter = InsightsFilterActivity.TimeFrameFilter.fromValue(currentTimeFrame);

        Calendar dateRangeStart = Calendar.getInstance();
        switch (timeFrameFilter) {
            case LAST_30_DAYS:
                dateRangeStart.add(Calendar.DATE, -30);
                break;
            case LAST_3_MONTHS:
                dateRangeStart.add(Calendar.MONTH, -3);
                break;
            case LAST_6_MONTHS:
                dateRangeStart.add(Calendar.MONTH, -6);
                break;
            case CURRENT_YEAR:
                dateRangeStart.set(Calendar.YEAR, dateRangeStart.get(Calendar.YEAR));
                dateRangeStart.set(Calendar.MONTH, 0);
                dateRangeStart.set(Calendar.DATE, 1);
                break;
            case LIFETIME:
            default:
                dateRangeStart.setTime(firstTripDate);
                break;
        }

        return DateTimeUtils.getLocalDateAtMidnight(dateRangeStart.getTime());
    }

    /**
     * Returns null when startTime is missing or cannot be read as a long; callers skip such trips.
     */
    private Date getJSONTripDate(JSONObject tripJSON) {
        Date tripDate = null;
        try {
            tripDate = new Date(tripJSON.getLong("startTime"));
        } catch (JSONException e) {
        }
        return tripDate;
    }

    /**
     * Backslashes are doubled first, so the backslashes added for quotes and line breaks are not
     * doubled again. For example, it's becomes it\'s.
     */
    private String escapeForJs(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private class InsightsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the insights page triggers showData; any other finished load is ignored.
            if(url.equals("file:///android_asset/lifetimeInsights.html")) {
                showData();
            }
        }
    }

    private class InsightsWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.d("InsightsWebViewActivity", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return true;
        }
    }

    /**
     * Only the annotated methods can be called from the page's script. Each call checks the metric
     * preference at that moment to choose between the kilometre and mile format strings.
     */
    private class JSInterface {
        private Context context;

        public JSInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public String getLessThanDistanceString(int distance1) {
            String formatString = context.getString(R.string.insights_lessThanDistance);
            if(rkPrefs.getMetricUnits()) {
                formatString = context.getString(R.string.insights_lessThanDistanceKm);
            }
            return String.format(formatString, distance1);
        }

        @JavascriptInterface
        public String getDistanceRangeString(int distance1, int distance2) {
            String formatString = context.getString(R.string.insights_distance);
            if(rkPrefs.getMetricUnits()) {
                formatString = context.getString(R.string.insights_distanceKm);
            }
            return String.format(formatString, distance1, distance2);
        }

        @JavascriptInterface
        public String getGreaterThanDistanceString(int distance1) {
            String formatString = context.getString(R.string.insights_greaterThanDistance);
            if(rkPrefs.getMetricUnits()) {
                formatString = context.getString(R.string.insights_greaterThanDistanceKm);
            }
            return String.format(formatString, distance1);
        }

        @JavascriptInterface
        public String getPaceString(int paceSeconds) {
            String formatString = context.getString(R.string.insights_paceMi);
            if(rkPrefs.getMetricUnits()) {
                formatString = context.getString(R.string.insights_paceMinKm);
            }
            // The seconds are passed unchanged as the only format argument; any conversion is up
            // to the format string.
            return String.format(formatString, paceSeconds);
        }
    }

    /**
     * Orders type values by trip count, largest first. Equal counts return 0, and Collections.sort
     * is stable, so ties keep the order in which the types first appeared among the newest-first
     * trips. Every value compared must have a list in activities, which is why -1 is added only
     * after sorting.
     */
    private class ActivityTypeFrequencyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            ActivityType lhsActivityType = ActivityType.activityTypeFromValue(lhs);
            ActivityType rhsActivityType = ActivityType.activityTypeFromValue(rhs);

            int lhsSize = activities.get(lhsActivityType).size();
            int rhsSize = activities.get(rhsActivityType).size();

            if(lhsSize < rhsSize) {
                return 1;
            } else if(lhsSize > rhsSize) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Insights");
    }
}
