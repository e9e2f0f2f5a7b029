/*
 * Audio cue base type ordered by ascending timestamp, so sorting puts the earliest cue first.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.model.FileDownloadFormat;

public abstract class BaseAudioCue implements FileDownloadFormat<BaseAudioCue> {
    public abstract int getTimestamp();

    @Override
    public int compareTo(BaseAudioCue other) {
        // For example, timestamps 1000 and 3000 give -2000, which places the first cue before the
        // second.
        return this.getTimestamp() - other.getTimestamp();
    }
}
