/*
 * Shows a mock purchase page for an experiment and records both its viewing and taps on its
 * purchase button. Creation inflates the layout, routes the button's clicks to this activity, and
 * logs a view event to both the EventLogger and Localytics. A tap logs a matching click event to
 * both, then shows a dialog. Confirming the dialog turns ghost running on through the inherited
 * preferenceManager and finishes with RESULT_OK for the caller.
 */
package com.ixmevel.callevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.localytics.LocalyticsClient;

import java.util.EnumMap;

public class FakeEliteLanderActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Button fakePurchaseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_elite_content);
        fakePurchaseButton = (Button)findViewById(R.id.purchase_button_fake);
        // Clicks arrive at this activity's onClick below.
        fakePurchaseButton.setOnClickListener(this);

        EnumMap<EventProperty, String> pageProperties = new EnumMap<EventProperty, String>(EventProperty.class);
        pageProperties.put(EventProperty.PAGE, "Ghost Run Fake Elite Lander Viewed");
        // The same experiment name goes on the click event too, so view and click events can be
        // matched up.
        pageProperties.put(EventProperty.EXPERIMENT_NAME, "Ghost Run MVP");

        EventLogger.getInstance(this).logEvent(EventType.VIEW, pageProperties);

        LocalyticsClient.getInstance(this).tagEvent("Ghost Run Fake Elite Lander Viewed", null);
    }

    @Override
    public void onClick(View v) {
        EnumMap<EventProperty, String> buttonClickedProperties = new EnumMap<EventProperty, String>(EventProperty.class);
        buttonClickedProperties.put(EventProperty.CLICKED_THING, "Ghost Run Fake Elite Purchase Clicked");
        buttonClickedProperties.put(EventProperty.EXPERIMENT_NAME, "Ghost Run MVP");

        EventLogger.getInstance(this).logEvent(EventType.CLICK, buttonClickedProperties);

        LocalyticsClient.getInstance(this).tagEvent("Ghost Run Fake Elite Purchase Clicked", null);

        // Only the positive button grants access; cancelling the dialog any other way leaves the
        // setting unchanged and this activity open.
        new AlertDialog.Builder(this)
            .setTitle("You Win!")
            .setMessage("We’re still making Ghost Running awesome, so you can use it for free until we do.")
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    preferenceManager.setGhostRunningAllowed(true);

                    // The intent is empty; the caller gets only the OK result code.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            })
        .show();
    }
}
