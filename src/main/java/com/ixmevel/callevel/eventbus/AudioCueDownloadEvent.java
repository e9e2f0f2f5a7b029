/*
 * Immutable event that carries one integer download progress value, set when it is constructed.
 */
package com.ixmevel.callevel.eventbus;

public class AudioCueDownloadEvent {
    private final int progress;

    public AudioCueDownloadEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
