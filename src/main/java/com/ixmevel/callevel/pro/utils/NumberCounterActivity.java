package com.ixmevel.callevel.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * Counts down on screen, one number every few seconds, and then opens the intent it was given
 * and finishes. The trip start screen puts it before the trip screen.
 */
public class NumberCounterActivity extends Activity {
    private static final String EXTRA_NEXT_INTENT = "callevel.wear.intent.extra.nextIntent";
    private static final String EXTRA_COUNT_FROM = "callevel.wear.intent.extra.countFrom";
    private static final String EXTRA_SECONDS_PER_NUMBER = "callevel.wear.intent.extra.secondsPerNumber";

    private final Handler handler = new Handler();
    private TextView counterText;
    private int current;
    private long stepMillis;

    /**
     * @param nextIntent       opened when the count is over
     * @param countFrom        the first number shown, counting down to 1
     * @param secondsPerNumber how long each number stays on screen
     */
    public static Intent getStartingIntent(Context context, Intent nextIntent, int countFrom, int secondsPerNumber) {
        Intent intent = new Intent(context, NumberCounterActivity.class);
        intent.putExtra(EXTRA_NEXT_INTENT, nextIntent);
        intent.putExtra(EXTRA_COUNT_FROM, countFrom);
        intent.putExtra(EXTRA_SECONDS_PER_NUMBER, secondsPerNumber);
        return intent;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            current--;
            if (current > 0) {
                counterText.setText(String.valueOf(current));
                handler.postDelayed(this, stepMillis);
            } else {
                startActivity((Intent) getIntent().getParcelableExtra(EXTRA_NEXT_INTENT));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_counter);
        counterText = (TextView) findViewById(R.id.counterText);

        current = getIntent().getIntExtra(EXTRA_COUNT_FROM, 3);
        stepMillis = getIntent().getIntExtra(EXTRA_SECONDS_PER_NUMBER, 1) * 1000L;
        counterText.setText(String.valueOf(current));
        handler.postDelayed(tick, stepMillis);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
