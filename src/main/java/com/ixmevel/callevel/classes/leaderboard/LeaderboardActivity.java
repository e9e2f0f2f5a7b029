/*
 * Hosts the class leaderboard screen and passes each lifecycle step to a presenter built by
 * LeaderboardPresenterFactory. The presenter asks this activity to open the comparison screen or
 * the save-trip screen. The back button is disabled, and any result from the save-trip screen is
 * handed on as this activity's own result before it closes.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseActivity;

public class LeaderboardActivity extends AbstractBaseActivity<LeaderboardContract.ActivityPresenter> implements LeaderboardContract.Activity{

    @Override
    public LeaderboardContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstancebundle) {
        return new LeaderboardPresenterFactory().create(this, intent, savedInstancebundle, this);
    }

    @Override
    public void onBackPressed() {
        //disable back
    }

    @Override
    protected void onCreate(Bundle savedInstancebundle) {
        // The presenter is started only after the base onCreate has run.
        super.onCreate(savedInstancebundle);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstancebundle) {
        // The presenter writes its state into the bundle before the base class saves it.
        presenter.onSaveInstanceState(savedInstancebundle);
        super.onSaveInstanceState(savedInstancebundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is not checked: any returned result is forwarded unchanged and the
        // leaderboard closes.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void startComparisonActivity(Intent compareActivityIntent) {
        startActivity(compareActivityIntent);
    }

    @Override
    public void startSaveTripActivity(Intent saveTripActivityIntent) {
        // The result of this request arrives in onActivityResult, which ends this screen.
        startActivityForResult(saveTripActivityIntent, 1234);
    }
}
