/*
 * Text view that, when inflated with attributes, loads a typeface from the asset path given in its
 * CustomFontTextView styleable attribute, keeping the default font if no path is given or loading
 * fails.
 */
package com.ixmevel.callevel.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.ixmevel.callevel.pro.R;

public class CustomFontTextView extends AppCompatTextView {
    private static final String TAG = CustomFontTextView.class.getCanonicalName();

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributeSet(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributeSet(context, attrs);
    }

    private void initializeTypeface(Context context, String assetPath) {
        if (assetPath != null) {
            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), assetPath);
                setTypeface(tf);
            } catch (Exception e) {
                Log.e(TAG, "Could not load font " + assetPath + ": " + e.getMessage());
            }
        }
    }

    private void parseAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            // Index 0 is the first attribute of the CustomFontTextView styleable; getString
            // returns null when it is absent, which initializeTypeface skips.
            initializeTypeface(context, typedArray.getString(0));
            typedArray.recycle();
        }
    }
}
