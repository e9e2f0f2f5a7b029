/*
 * Turns a text tone list into (frequency, duration) pairs and encodes them as a record with type
 * byte 8. tones uses the comma format when the text has a comma and the older space-only format
 * otherwise. In both, a token is first looked up as a note through DisplaySoundNote and parsed as
 * a number if that gives 0; unparsable numbers become 0 instead of failing.
 */
package com.ralrevio.common.display;

import android.util.Pair;

import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DisplaySound extends DisplayObject {

    private static final Logger L = new Logger("DisplaySound");

    private String value;

    public DisplaySound() {
    }

    private List<Pair<Integer, Integer>> tones() {

        // E.g. "440 100" has no comma and goes to tonesOld, while "440 100, 0 50" uses the comma
        // format.
        if (!value.contains(",")) {
            L.d("tones need to use tonesOld");
            return tonesOld();
        }

        L.d("tones using new method");

        List<Pair<Integer, Integer>> pairs = new ArrayList<>();

        // "/s" has no regex special characters, so this replaces the literal text "/s" with "0",
        // not whitespace.
        String cleaned = value.replaceAll("/s", "0").trim();
        String[] pairArray = cleaned.split(",");

        for (String apair : pairArray) {
            // Each entry needs exactly two tokens split on single spaces; "440" or "440  100" with
            // a double space is skipped without an error.
            String[] pair = apair.trim().split(" ");
            if (pair.length == 2) {
                int freq = 0;
                int duration = 0;
                String frequency = pair[0];
                freq = (int) DisplaySoundNote.getFreq(DisplaySoundNote.fromString(frequency));
                if (freq == 0) {
                    try {
                        freq = Integer.valueOf(frequency);
                    } catch (Exception e) {
                    }
                }
                try {
                    duration = Integer.valueOf(pair[1]);
                } catch (Exception e) {
                }
                pairs.add(new Pair<>(freq, duration));
            }
        }

        return pairs;
    }

    private List<Pair<Integer, Integer>> tonesOld() {

        List<Pair<Integer, Integer>> pairs = new ArrayList<>();

        String cleaned = value.replaceAll("/s", "0");
        String[] pair_array = cleaned.split(" ");

        // Tokens alternate frequency and duration, so an odd count, e.g. "440 100 50", logs an
        // error and gives an empty list rather than a partial one.
        if (pair_array.length % 2 == 0) {
            for (int t = 0; t < pair_array.length; t += 2) {
                int freq = 0;
                int duration = 0;
                String frequency = pair_array[t];
                freq = (int) DisplaySoundNote.getFreq(DisplaySoundNote.fromString(frequency));
                if (freq == 0) {
                    try {
                        freq = Integer.valueOf(frequency);
                    } catch (Exception e) {
                    }
                }
                try {
                    duration = Integer.valueOf(pair_array[t + 1]);
                } catch (Exception e) {
                }
                pairs.add(new Pair<>(freq, duration));
            }
        } else {
            L.e("tonesOld error decoding tones");
        }

        return pairs;
    }

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {

        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // This local stream hides the value field; tones() still reads the field.
        ByteArrayOutputStream value = new ByteArrayOutputStream();

        List<Pair<Integer, Integer>> pairs = tones();
        int pairs_count = pairs.size();

        value.write(getSource());
        value.write(getBinaryKey());

        // The pair count, then each frequency and duration, go through Encode.uint16_LE after the
        // source and binary key bytes.
        value.write(Encode.uint16_LE(pairs_count));
        for (Pair<Integer, Integer> pair : pairs) {
            value.write(Encode.uint16_LE(pair.first));
            value.write(Encode.uint16_LE(pair.second));
        }

        data.write(8);

        byte[] value_array = value.toByteArray();

        data.write(Encode.uint16_LE(value_array.length));
        data.write(value_array);

        return data.toByteArray();
    }

    @Override
    public String toString() {
        return "DisplaySound " + "[value=" + value + ", getBinaryKey()=" + getBinaryKey() + ", getKey()=" + getKey() + "]";
    }
}
