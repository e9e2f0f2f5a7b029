/*
 * Shows the GPS signal quality in an ImageView and falls back to "no signal" when updates stop
 * arriving. Each broadcast reads a LocationAccuracyCategory from the extras, sets the image to its
 * icon and restarts a 15-second countdown. If that countdown ends before the next broadcast, the
 * icon switches to NONE's icon.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.ixmevel.callevel.pro.services.LocationAccuracyCategory;

public class GPSSignalUpdateReceiver extends BroadcastReceiver {

    public static final String EXTRA_GPS_SIGNAL_UPDATE = "gpsSignalUpdate";
    /**
     * 15 * 1000 = 15000 ms of silence before the icon is reset to NONE.
     */
    private static final long AUTO_DETECT_TIMEOUT = 15 * 1000;

    // timer to implement a timeout if a signal update isn't received within some time period
    private CountDownTimer timer;
    private ImageView gpsStateImage;

    public GPSSignalUpdateReceiver(ImageView gpsStateImage) {
        this.gpsStateImage = gpsStateImage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The countdown is restarted on every broadcast, so only a gap of 15 s after the latest
        // one triggers the reset.
        setupTimer();
        Bundle bundle = intent.getExtras();
        // The extra must hold a LocationAccuracyCategory under EXTRA_GPS_SIGNAL_UPDATE, because it
        // is cast directly.
        LocationAccuracyCategory accuracy = (LocationAccuracyCategory) bundle.get(EXTRA_GPS_SIGNAL_UPDATE);
        updateGPSSignal(accuracy);
    }

    private void updateGPSSignal(LocationAccuracyCategory accuracy){
        gpsStateImage.setImageResource(accuracy.getIcon());
    }

    private void setupTimer(){
        // The previous countdown is cancelled so only the newest one can fire; otherwise an older
        // timer could set the icon to NONE just after a fresh update.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

        // The 1000 ms tick interval has no effect because onTick is empty; only onFinish matters.
        timer = new CountDownTimer(AUTO_DETECT_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                updateGPSSignal(LocationAccuracyCategory.NONE);
            }
        };

        timer.start();
    }
}
