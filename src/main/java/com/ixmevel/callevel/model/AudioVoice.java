/*
 * Maps a stored audio cue preference value to its display label. It uses two parallel string
 * arrays from the application resources, where the value's index in the first selects the label in
 * the second, and it falls back to the first label when nothing matches.
 */
package com.ixmevel.callevel.model;

import android.content.res.Resources;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.pro.R;

public class AudioVoice {
    private String valueString;

    public AudioVoice(String valueString) {
        this.valueString = valueString;
    }

    public String getDisplayString() {
        Resources res = CalleVelApplication.getCallevelApplication().getResources();
        String results[] = res.getStringArray(R.array.audioCueSetPreferenceValues);
        String entries[] = res.getStringArray(R.array.settings_audioCueSetEntries);

        // Returns the label at the first matching index. A match past the end of the labels falls
        // through to the default; for example, a value at index 2 returns entries[2] only if
        // entries has at least 3 items.
        for (int i = 0; i < results.length; i++)  {
            if (valueString.equals(results[i])) {
                if (i < entries.length) {
                    return entries[i];
                }
            }
        }

        // defaults to the first item of the choices
        if (entries.length > 0) {
            return entries[0];
        }

        // Reached only when the labels array is empty.
        return "";
    }
}
