package com.ixmevel.callevel.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixmevel.callevel.pro.R;

/**
 * Use it by adding `minValue` and `maxValue` attributes to the preference
 */
public class ValidatingEditTextPreference extends RKEditTextPreference {
    /**
     * Set once by a constructor, which throws rather than leave them unset.
     */
    private final int MIN_VALUE;
    private final int MAX_VALUE;

    private static String TAG = "ValidatingEditTextPreference";

    /**
     * Reads the limits from the styled attributes.
     * @param context context
     * @param attrs XML attributes
     */
    public ValidatingEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If style definition is specified in style resource, we would like to retrieve it
        final TypedArray rkEditTextAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValidatingEditTextPreference, 0, 0);

        String minValueString;
        String maxValueString;
        // The array is recycled even if a read throws, and must not be used after that.
        try {
            minValueString = rkEditTextAttrs.getString(R.styleable.ValidatingEditTextPreference_minValue);
            maxValueString = rkEditTextAttrs.getString(R.styleable.ValidatingEditTextPreference_maxValue);
        } finally {
            rkEditTextAttrs.recycle();
        }

        // A missing attribute gives null, and parseInt throws NumberFormatException for null or
        // non-numeric text. Both become the same IllegalArgumentException.
        try {
            MIN_VALUE = Integer.parseInt(minValueString);
            MAX_VALUE = Integer.parseInt(maxValueString);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Attributes \"minValue\" and \"maxValue\" must be specified");
        }
    }

    /**
     * Reads the limits from the raw XML attributes.
     * @param context context
     * @param attrs XML attributes
     * @param defStyle style resource
     */
    public ValidatingEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults of -1 and -2 mark attributes that are missing
        MIN_VALUE = attrs.getAttributeIntValue(null, "minValue", -1);
        MAX_VALUE = attrs.getAttributeIntValue(null, "maxValue", -2);
        // This also rejects negative limits given explicitly, so only non-negative ranges can be
        // set here.
        if (MIN_VALUE < 0 || MAX_VALUE < 0) {
            throw new IllegalArgumentException("Attributes \"minValue\" and \"maxValue\" must be specified");
        }
    }
}
