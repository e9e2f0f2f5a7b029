/*
 * Subclasses SpannableStringBuilder so the overridden append methods return this type and calls
 * can chain. The varargs append adds text and marks exactly that new range with each given span.
 */
package com.ixmevel.callevel.core.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * SpannableStringBuilder whose append methods return this type for chaining,
 * plus a helper that appends text with spans applied to it.
 */
public class RkSpannableStringBuilder extends SpannableStringBuilder {
    @NonNull
    @Override
    public RkSpannableStringBuilder append(char text) {
        super.append(text);
        return this;
    }

    @NonNull
    @Override
    public RkSpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @NonNull
    @Override
    public RkSpannableStringBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @NonNull
    public RkSpannableStringBuilder append(CharSequence text, Object... whatList) {
        // The start is read before appending, so with an existing length of 5 and text "abc" every
        // span covers 5 to 8.
        int start = length();
        int end = start + text.length();
        append(text);

        // A null span array just appends the text with no spans.
        if (whatList != null) {
            for (Object what : whatList) {
                // Exclusive-exclusive flags keep each span from growing when text is later
                // inserted at either boundary.
                setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return this;
    }
}
