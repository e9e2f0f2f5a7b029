/*
 * Charts a trip's pace or speed, elevation and heart rate in a WebView by loading a bundled HTML
 * page and feeding it data through javascript: URLs. onCreate starts the page load, reads the trip
 * from the intent and copies the points held in TripPointSingleton. When that page finishes
 * loading, the web view client calls showData, which sends the points, then the display settings,
 * then calls the page's draw function, and finally sets titles and averages. Point and heart-rate
 * lists are thinned to about 300 entries before sending. Flags set while sending points decide
 * which heart-rate source is used and whether elevation is charted.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.core.R;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * The activity that creates and shows the web charts for a trip.
 *
 */
public class ChartsWebActivity extends WebViewActivity {

    private Trip trip;
    private ArrayList<TripPoint> tripPoints;

    private boolean showSpinner = true;
    /**
     * Set by showData while it sends data; they decide the heart-rate display mode and whether the
     * elevation chart is shown.
     */
    private boolean hasHeartRateStreamData = false;
    private boolean hasHeartRatePointData = false;
    private boolean hasElevationPointData = false;

    /**
     * ctor
     */
    public ChartsWebActivity() {
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        webView.setWebViewClient(new TripGraphsWebViewClient());
        webView.setWebChromeClient(new TripGraphsChromeClient());
        // Although the load starts before trip and tripPoints are assigned, onPageFinished is
        // delivered after onCreate returns, so showData sees both fields set.
        webView.loadUrl("file:///android_asset/tripGraphs.html");


        trip = getIntent().getParcelableExtra("tripObject");

        // Takes a copy of the list so that later changes to the singleton's reference, such as
        // clear(), do not alter the points charted here.
        tripPoints = new ArrayList<>(TripPointSingleton.getInstance().getTripPoints());

        // Returning true consumes long presses, which stops the WebView's default long-press
        // handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(showSpinner){
            showSpinner = false;
        }
    }

    private void showData(){
        //output generic point stats
        if(trip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
            // Only GPS-tracked trips send per-point data; other trips rely on heart-rate stream
            // data and the trip averages.
            List<PointStats> pointStats = PointUtils.generatePointStatsForPoints(tripPoints);
            //reduce the size of the list to 300 points
            List<PointStats> reducedList = PointUtils.reducePointStatsList(pointStats, 300);
            //send the data to the chart javascript
            for (PointStats tripPoint : reducedList) {
                double pace = RKDisplayUtils.formatPace(this, tripPoint.getPace());
                double speed = RKDisplayUtils.formatSpeed(this, tripPoint.getSpeed());

                // A point is sent only if its pace is non-zero, it is a tracked or manual point,
                // and its converted speed is finite; points skipped here do not set the heart-rate
                // or elevation flags.
                if ((tripPoint.getPace() != 0) &&
                        (tripPoint.getPointType() == BaseTripPoint.PointType.TripPoint || tripPoint.getPointType() == BaseTripPoint.PointType.ManualPoint) &&
                        (!Double.isInfinite(speed))) {
                    JSONObject jEntry = new JSONObject();
                    // If a put throws, the error is logged and the entry is still sent with the
                    // fields added before the failure.
                    try {
                        jEntry.put("deltaDist", tripPoint.getDeltaDistance());
                        jEntry.put("totalDist", tripPoint.getTotalDistanceTraveled());
                        jEntry.put("pace", pace);
                        jEntry.put("heartRate", tripPoint.getHeartRate());
                        jEntry.put("altitude", RKDisplayUtils.convertElevation(this, tripPoint.getPoint().getAltitude()));
                        jEntry.put("speed", speed);
                        jEntry.put("timeAtPoint", tripPoint.getTotalElapsedTime());
                    } catch (Exception e) {
                        LogUtil.e("TripGraphsWebActivity", e.getMessage());
                    }
                    // JSONObject.toString() yields an object literal, so it is passed straight in
                    // as the JavaScript argument.
                    webView.loadUrl(String.format("javascript:loadData(%s)", jEntry));

                    //update display booleans for points
                    if (tripPoint.getHeartRate() > 0) {
                        hasHeartRatePointData = true;
                    }
                    // Only altitudes above zero turn on the elevation chart, so a trip recorded
                    // entirely at or below sea level shows none.
                    if (tripPoint.getPoint().getAltitude() > 0) {
                        hasElevationPointData = true;
                    }
                }
            }
        }

        //process heart rate stream data
        if(trip.getHeartRateData() != null && trip.getHeartRateData().size() !=0) {
            hasHeartRateStreamData = true;
            List<RKTripHeartRateData> reducedList = reduceHeartRateList(trip.getHeartRateData(), 300);

            for (RKTripHeartRateData hrData : reducedList) {
                String jsonstring = RKWebClient.gsonBuilder().create().toJsonTree(hrData).toString();
                //publish the data to the webview
                webView.loadUrl(String.format("javascript:loadHRData(%s)", jsonstring));
            }
        }

        //set up heart rate selection
        String hrType = "None"; //always defaults to none
        // Priority is stream data first, then per-point heart rate, then a positive manual
        // average, otherwise "None".
        if(hasHeartRateStreamData){
            hrType = "streamData";
        }else if(hasHeartRatePointData){
            hrType = "pointData";
        }else if(trip.getAverageHeartRate() > 0){
            hrType = "manualData";
        }

        //set display boolean variables
        boolean displayMetric = preferenceManager.getMetricUnits();
        ActivityType activityType = trip.getActivityType();
        // Bike and mountain-bike trips always chart speed, whatever the show-speed preference
        // says.
        boolean showSpeed = preferenceManager.getShowSpeed() || activityType == ActivityType.BIKE || activityType == ActivityType.MOUNTAINBIKE;
        double totalRise = PointUtils.calcTotalRise(tripPoints);

        //set display settings on web page
        webView.loadUrl(String.format("javascript:setUseSpeed(%s)", showSpeed ? "true" : "false"));
        webView.loadUrl(String.format("javascript:setUseMetric(%s)", displayMetric ? "true" : "false"));
        webView.loadUrl(String.format("javascript:setHRDisplay('%s')", hrType));

        //execute the draw function on the web page
        if(trip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
            // Tracking modes other than these two call no draw function, but the titles and
            // averages below are still sent.
            webView.loadUrl("javascript:draw()");
        }else if(trip.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE){
            webView.loadUrl("javascript:drawIndoor()");
        }

        //set graph titles
        if(showSpeed)
            webView.loadUrl(String.format("javascript:setPaceGraphTitle('%s')", getString(R.string.tripviewheader_speedLabel)));
        else
            webView.loadUrl(String.format("javascript:setPaceGraphTitle('%s')", getString(R.string.tripviewheader_paceLabel)));

        webView.loadUrl(String.format("javascript:setElevationGraphTitle('%s')", getString(R.string.global_elevation)));
        webView.loadUrl(String.format("javascript:setHRGraphTitle('%s')", getString(R.string.global_heartRate)));

        //set chart options
        webView.loadUrl(String.format("javascript:setDisplayElevation('%s')", hasElevationPointData ? "true" : "false"));

        //set average values
        if(showSpeed){
            // In speed mode the unit label is kilometres or miles, rather than the per-distance
            // pace labels used in the else branch.
            webView.loadUrl(String.format("javascript:setAvgPace('%s','%s')", displayMetric ? getString(R.string.generic_km2) : getString(R.string.generic_mile),
                    String.valueOf(RKDisplayUtils.formatSpeed(this, trip.getAverageSpeed()))));
        }else{
            String setString = String.format("javascript:setAvgPace('%s','%s')", displayMetric ? getString(R.string.history_list_paceUnitsPerKilometer) : getString(R.string.history_list_paceUnitsPerMile),
                    String.valueOf(RKDisplayUtils.formatPace(this, trip.getAveragePace())));
            webView.loadUrl(setString);
        }
        // The elevation "average" slot is given the total rise summed over all points.
        webView.loadUrl(String.format("javascript:setAvgElevation('%s', '%s')",displayMetric ? getString(R.string.settings_elevation_units_m) : getString(R.string.global_feetAbbrev),
                String.valueOf(RKDisplayUtils.convertElevation(this, totalRise))));
        // The cast truncates the average, so 142.8 is shown as 142.
        webView.loadUrl(String.format("javascript:setAvgHR('%s','%s')", getString(R.string.global_heartRate), String.valueOf((int) trip.getAverageHeartRate())));

    }

    //Shrinks a heart rate list down to the number of points
    // that we will chart.
    public static List<RKTripHeartRateData> reduceHeartRateList(List<RKTripHeartRateData> old, int maxChartPoints) {

        // Lists at or under the limit are returned as they are, not copied. Otherwise every
        // filterRate-th element is dropped. For example, 400 entries with a limit of 300 give
        // numPointsOver 100 and filterRate 4.0; entries at index 1, 4, 8, … 400 are skipped (101
        // in all), leaving 299, so the result can be one under the limit.
        if (old.size() <= maxChartPoints) {
            return old;
        }

        int numPointsOver = old.size() - maxChartPoints;
        double filterRate = (double)old.size() / (double)(numPointsOver);
        double curFilter = 0.0;
        int index = 0;

        List<RKTripHeartRateData> retList = new ArrayList<>();
        for (RKTripHeartRateData tp: old) {
            index++;
            //skip a point each time the index reaches the filter threshold
            if (index >= curFilter) {
                curFilter += filterRate;
                continue;
            }
            retList.add(tp);
        }

        return retList;
    }

    private class TripGraphsChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            LogUtil.d("TripGraphsWebActivity", consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId() );
            // Returning true marks the console message as handled, so the WebView does not also
            // report it itself.
            return true;
        }
    }

    private class TripGraphsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view,String url){
            super.onPageFinished(view,url);
            // Data is sent only when the bundled chart page finishes loading; any other URL
            // finishing does not trigger showData.
            if(url.equals("file:///android_asset/tripGraphs.html")) {
                showData();
            }
        }
    }

}
