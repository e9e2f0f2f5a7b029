package com.ixmevel.callevel.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.ixmevel.callevel.R;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * This class contains helper methods for work with fonts.
 */
public class FontLookupUtils {

    /**
     * Static cache from TextAppearance id to font path, shared by every caller and not
     * synchronized.
     */
    private static final HashMap<Integer, String> textAppearanceFonts = new HashMap<>();

    /**
     * Init default font .
     */
    public static void setDefaultFontPath(Context context) {
        // Sets the Calligraphy default font and the fontPath attribute for the whole app.
        final CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder();
        builder.setDefaultFontPath(context.getString(R.string.default_font));
        final int fontAttrId = R.attr.fontPath;
        builder.setFontAttrId(fontAttrId);
        CalligraphyConfig.initDefault(builder.build());
    }

    /**
     * Gets the Font file path attached to the provided TextAppearance.
     * @param resId TextAppearance Lookup Id to retrieve the font file path from.
     * @return the font file path, or null if none is set
     */
    private static String getFontPathFromTextAppearance(int resId, Context context) {
        String fontPath;
        if (textAppearanceFonts.containsKey(resId)) { // memoize
            fontPath = textAppearanceFonts.get(resId);
        } else {
            // The array holds only R.attr.fontPath, so index 0 below reads that attribute.
            TypedArray typedArray = context.obtainStyledAttributes(resId, new int[]{R.attr.fontPath});
            try {
                fontPath = (null != typedArray) ? typedArray.getString(0) : null;
            } catch(Exception ignore) {
                fontPath = null;
            } finally {
                if (null != typedArray) {
                    typedArray.recycle();
                }
            }

            // Null or empty paths are not cached, so a style without a font is read again on every
            // call.
            if (null != fontPath && !fontPath.isEmpty()) { // memoize
                textAppearanceFonts.put(resId, fontPath);
            }

        }
        return fontPath;
    }

    /**
     * Returns null when the TextAppearance has no font path; callers must handle that.
     */
    public static Typeface getCustomTypefaceFromTextAppearance(int resId, Context context) {
        String fontFilepath = getFontPathFromTextAppearance(resId, context);
        if (null != fontFilepath && !fontFilepath.isEmpty()) {
            return TypefaceUtils.load(context.getResources().getAssets(), fontFilepath);
        }

        return null;
    }

    /**
     * resId names a string resource whose value is an asset path.
     */
    public static Typeface getTypeface(Context context, int resId) {
        return TypefaceUtils.load(context.getAssets(), context.getString(resId));
    }
}
