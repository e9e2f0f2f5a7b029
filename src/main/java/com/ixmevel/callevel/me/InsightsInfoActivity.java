/*
 * Shows the static insights help layout, with an options menu whose close item finishes the
 * activity and returns to the previous screen. Any other menu item is passed to the base class.
 */
package com.ixmevel.callevel.me;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;

public class InsightsInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insightshelp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.insights_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true because the close item is handled here; for any other item the base
        // class's answer is returned instead.
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.closeHelp:
                finish();
                break;
            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

}
