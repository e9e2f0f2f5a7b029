package com.ralrevio.common.display;

import java.util.Locale;

/**
 * Musical notes that a display sound may name instead of a frequency: a letter A to G, an
 * optional sharp ('#') or flat ('b'), and an octave, e.g. "A4" (440 Hz) or "C#5". A note is held
 * as its MIDI note number; UNKNOWN (0) means the token names no note.
 */
class DisplaySoundNote {

    static final int UNKNOWN = 0;

    /**
     * Semitones above C of the letters A to G, indexed from 'A'.
     */
    private static final int[] SEMITONES = {9, 11, 0, 2, 4, 5, 7};

    /**
     * Returns the MIDI note number of the token (A4 = 69), or UNKNOWN when it is no note name.
     */
    public static int fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        String s = value.trim();
        if (s.length() < 2) {
            return UNKNOWN;
        }
        char letter = Character.toUpperCase(s.charAt(0));
        if (letter < 'A' || letter > 'G') {
            return UNKNOWN;
        }
        int semitone = SEMITONES[letter - 'A'];
        int i = 1;
        if (s.charAt(i) == '#') {
            semitone++;
            i++;
        } else if (s.charAt(i) == 'b') {
            semitone--;
            i++;
        }
        final int octave;
        try {
            octave = Integer.parseInt(s.substring(i).toLowerCase(Locale.US));
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        int note = (octave + 1) * 12 + semitone;
        return note > 0 ? note : UNKNOWN;
    }

    /**
     * Equal-tempered frequency in Hz of a MIDI note number; 0 for UNKNOWN.
     */
    public static double getFreq(int note) {
        if (note == UNKNOWN) {
            return 0;
        }
        return 440.0 * Math.pow(2.0, (note - 69) / 12.0);
    }
}
