/*
 * Base screen that shows one goal's insight chart above two lines of text, with subclasses
 * supplying the data, chart and text. onCreate reads the goal from the intent, binds the views and
 * adds the subclass chart to the container. loadGraphWithData builds the subclass Observable on an
 * io thread and hands each result, on the main thread, to handlePopulatedGraphData before showing
 * the container. The edit menu opens the goal editor with request code 1001. When it returns, the
 * goal is re-read from the database and the data and text are refreshed if asked.
 */
package com.ixmevel.callevel.goals.insights;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.GoalInsightsInitEvent;
import com.ixmevel.callevel.goals.EditGoalActivity;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseGoalInsightActivity extends BaseFragmentActivity {
    protected EventBus eventBus;
    protected Goal currentGoal;
    protected GoalStatus status;
    protected FrameLayout chartContainer;
    protected TextView graphTitle;
    protected TextView firstLineText;
    protected TextView secondLineText;
    /**
     * Kept so onDestroy can unsubscribe from a chart load that has not yet finished.
     */
    private Subscription graphDataSubscription;

    static public String INTENT_KEY_GOAL = "goal";

    public abstract void initData();

    protected abstract void handlePopulatedGraphData(ChartData data);

    public abstract void updateFirstLineText();

    public abstract void updateSecondLineText();

    protected abstract BarLineChartBase getGraphObject();

    protected abstract Observable<? extends ChartData> getAndPopulateGraphData();


    @Override
    public void onPause() {
        super.onPause();
        // Registration is paired with onResume, so the activity gets bus events only while it is
        // resumed.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        if (graphDataSubscription != null) {
            graphDataSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_goal_insight);

        // The rest of the class, including onActivityResult, reads this goal and assumes it was
        // passed in the intent.
        currentGoal = getIntent().getParcelableExtra(INTENT_KEY_GOAL);
        chartContainer = (FrameLayout) findViewById(R.id.chart_container);
        graphTitle = (TextView) findViewById(R.id.graph_title);
        firstLineText = (TextView) findViewById(R.id.first_line_text);
        secondLineText = (TextView) findViewById(R.id.second_line_text);

        this.eventBus = EventBus.getInstance();
        // Must come after findViewById, because addGraphObject adds the chart to chartContainer.
        // It also calls the subclass getGraphObject during onCreate.
        addGraphObject();
    }

    @Subscribe
    public void initFinished(GoalInsightsInitEvent goalInsightsInitEvent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // The goal is re-read by uuid on every result, before the request code is checked, so
        // edits made in the editor show up here.
        currentGoal = GoalManager.getInstance(this).getGoalById(currentGoal.getUuid().toString());
        if (requestCode == 1001){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing "reload" extra counts as true, but a null result intent skips the
                    // refresh.
                    boolean shouldReloadData = data.getBooleanExtra("reload", true);
                    if (shouldReloadData){
                        initData();
                        updateFirstLineText();
                        updateSecondLineText();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goal_insight, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_edit) {
            launchEditGoal();
        }
        // The superclass still receives every item, including the edit item handled above.
        return super.onOptionsItemSelected(item);
    }

    public void launchEditGoal() {
        Intent editGoalIntent = new Intent(BaseGoalInsightActivity.this, EditGoalActivity.class);
        editGoalIntent.putExtra(EditGoalActivity.INTENT_KEY_GOAL, currentGoal);
        // Request code 1001 is the one onActivityResult checks for.
        startActivityForResult(editGoalIntent, 1001);
    }

    public double formatPace(double paceSecondsPerMeter) {
        double formattedPace;
        // Turns seconds per meter into seconds per kilometre or per mile (1609.344 m), following
        // the unit preference. For example, 0.3 s/m becomes 300 s/km or about 482.8 s/mile.
        if (RKPreferenceManager.getInstance(getApplicationContext()).getMetricUnits()) {
            formattedPace = paceSecondsPerMeter * 1000;
        } else {
            formattedPace = paceSecondsPerMeter * 1609.344;
        }
        return formattedPace;
    }

    protected LineData getLineData(Date startDate, Date endDate) {
        // The day strings between the two dates become the x-axis labels of an empty LineData for
        // subclasses to fill.
        final List<String> months = DateTimeUtils.getShortDayStringsBetweenDates(startDate, endDate);
        String[] monthsArray = new String[months.size()];
        LineData lineData = new LineData(months.toArray(monthsArray));
        return lineData;
    }

    protected void loadGraphWithData() {
        // The data is built on the io scheduler and handled on the main thread. The container is
        // made visible only after a result has been handled.
        graphDataSubscription = getAndPopulateGraphData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChartData>() {
                    @Override
                    public void call(ChartData chartData) {
                        handlePopulatedGraphData(chartData);
                        chartContainer.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The chart container stays hidden when the data cannot be built.
                    }
                });
    }

    protected void addGraphObject() {
        BarLineChartBase graphObject = getGraphObject();
        // Turns off the grid background and draws the top y-axis label before the chart is placed
        // in the container.
        graphObject.setDrawGridBackground(false);
        graphObject.getAxisLeft().setDrawTopYLabelEntry(true);
        chartContainer.addView(graphObject);
    }

    public String getBold(String string) {
        // Wraps the text in HTML bold tags, so the result shows as bold only where it is rendered
        // as HTML.
        return "<b>" + string + "</b>";
    }
}
