/*
 * Pairs a list of sample Uris with an optional audio cue and is built through the nested Builder.
 * The Builder starts with an empty list and an absent cue, so build() with no setters yields a
 * LOW-priority request that has no samples. The priority comes from the cue when one is present.
 * toString prints both sets of Uris, one per line.
 */
package com.ixmevel.callevel.audiocue.player;

import android.net.Uri;

import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

/**
 * Object represents a "sample" request for
 * playing audio cues.
 *
 */
class SampleRequest {

    /**
     * Stored as passed to the Builder, without a copy; it can be null if the Builder was given
     * null, which toString allows for.
     */
    private final List<Uri> audioCueSamples;
    private final Optional<AbstractAudioCue> audioCue;

    private SampleRequest(final List<Uri> audioCueSamples, final Optional<AbstractAudioCue> audioCue) {
        this.audioCueSamples = audioCueSamples;
        this.audioCue = audioCue;
    }

    List<Uri> getAudioCueSamples() {
        return audioCueSamples;
    }

    Optional<AbstractAudioCue> getAudioCue() {
        return audioCue;
    }

    /**
     * Returns the request priority.
     * Request will be a LOW priority request unless
     * an {@link AbstractAudioCue} is present, in
     * which case the priority set on the audio cue
     * is applied.
     *
     */
    AbstractAudioCue.Priority getRequestPriority() {
        // For example, a request built with only audioCueSamples has no cue and reports LOW. A
        // request whose cue has a different priority reports that cue's priority.
        return this.audioCue.isPresent() ? audioCue.get().getPriority() : AbstractAudioCue.Priority.LOW;
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();

        builder.append("Sample Request");

        // A null or empty sample list leaves this section out.
        if(audioCueSamples != null && !audioCueSamples.isEmpty()) {
            builder.append("\tAudio cue sample list Uri's:\n");
            for(Uri audioCue : audioCueSamples) {
                if(audioCue == null) {
                    builder.append("null");
                } else {
                    builder.append(audioCue.toString());
                }
                builder.append("\n");
            }
        }

        if(audioCue.isPresent()) {
            builder.append("\nAudio Cue uri's:\n");
            // Iterates the cue's own Uris, separate from the request's sample list, and prints
            // null entries as "null".
            for(Uri uri : audioCue.get().getAudioCues()) {
                if(uri == null) {
                    builder.append("null");
                } else {
                    builder.append(uri.toString());
                }
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    static class Builder {
        /**
         * Default empty list, so a request built without this setter still has a non-null list.
         */
        private List<Uri> audioCueSamples = Collections.emptyList();
        private Optional<AbstractAudioCue> audioCue = Optional.absent();

        Builder audioCueSamples(final List<Uri> audioCueSamples) {
            this.audioCueSamples = audioCueSamples;
            return this;
        }

        Builder audioCue(final AbstractAudioCue audioCue) {
            // A null cue becomes absent rather than failing, so the built request falls back to
            // LOW priority.
            this.audioCue = Optional.fromNullable(audioCue);
            return this;
        }

        SampleRequest build() {
            return new SampleRequest(audioCueSamples, audioCue);
        }
    }
}
