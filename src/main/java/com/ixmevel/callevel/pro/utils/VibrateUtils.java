/*
 * Plays a single triple-pulse vibration: no delay, then three 100 ms pulses with 50 ms gaps, and
 * no repeat.
 */
package com.ixmevel.callevel.pro.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {
    public static void TripRoundedVibrate(Context context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100, 50, 100, 50, 100};
        vibrator.vibrate(pattern, -1);
    }
}
