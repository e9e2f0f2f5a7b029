/*
 * Shows a placeholder screen for a feature that is not available, with texts and an A/B test taken
 * from intent extras, and reports the user's response as checkpoints of that test. onCreate binds
 * the views and wires both buttons to this activity's click handler, then
 * setupTestDetailsFromExtras fills the checkpoint prefix, the test, the up button and the texts.
 * onStart reports the view checkpoint. Either button finishes with RESULT_OK, while back or the up
 * arrow finishes with RESULT_CANCELED.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;

public class SorryFeatureNotReadyActivity extends BaseActivity implements View.OnClickListener {
    /** The extra naming the A/B test the screen reports on (the purchase intent screen's test). */
    public static final String SORRY_EXPERIMENT_TEST = "pw_pi_experiment_test";

    private TextView headerView;
    private TextView footerView;
    private View keepMeInformedButton;
    private View noThanksButton;
    /**
     * Prefix for every checkpoint name; the suffixes View, Keep Me Informed Clicked and No Thanks
     * Clicked are appended to it.
     */
    private String viewCheckPointString;
    private ABTestManager.ABTest abTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorry_feature_not_ready_activity);
        headerView = (TextView) findViewById(R.id.header);
        footerView = (TextView) findViewById(R.id.description);
        keepMeInformedButton = findViewById(R.id.save_button);
        noThanksButton = findViewById(R.id.skip_button);

        keepMeInformedButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);

        // Must run after the views are bound, since it writes into headerView and footerView.
        setupTestDetailsFromExtras();

    }

    private void setupTestDetailsFromExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            viewCheckPointString = extras.getString("checkpointViewKey");
            // Same key as SORRY_EXPERIMENT_TEST, read untyped and then cast to the test type.
            abTest = (ABTestManager.ABTest) extras.get("pw_pi_experiment_test");
            setUpButtonVisibility(extras.getBoolean("extraShowHomeButton", false));
            // Each text falls back to a default when its extra is absent.
            headerView.setText(extras.getString("testPublicExcuse", "Sorry, this feature is not quite ready yet."));
            footerView.setText(extras.getString("testPublicExcuseSub", getString(R.string.default_feature_not_ready_subtext)));

        }
    }

    private void setUpButtonVisibility(boolean showUpHome) {
        ActionBar actionBar = getSupportActionBar();
        // The up arrow shown here is handled in onOptionsItemSelected as a cancel.
        actionBar.setDisplayHomeAsUpEnabled(showUpHome);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, so coming back to the screen reports the view checkpoint again.
        ABTestManager.reportCheckpoint(this, abTest, viewCheckPointString + "View", null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(BaseActivity.RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(BaseActivity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the stored views; clicks from any other view
        // are ignored.
        if (v == keepMeInformedButton) {
            Toast.makeText(this, "We'll let you know when it's ready!", Toast.LENGTH_LONG).show();
            ABTestManager.reportCheckpoint(this, abTest, viewCheckPointString + "Keep Me Informed Clicked", null);
            finishActivity();
        } else if (v == noThanksButton) {
            ABTestManager.reportCheckpoint(this, abTest, viewCheckPointString + "No Thanks Clicked", null);
            finishActivity();
        }
    }

    private void finishActivity() {
        setResult(BaseActivity.RESULT_OK);
        finish();
    }


}
