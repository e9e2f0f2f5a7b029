/*
 * Fills the fuel page of the profile stats comparison. On each refresh it sets the left heading
 * and formats the current and all-time fuel totals as a number followed by one trailing character.
 * Only that trailing character is drawn, through CustomTypefaceSpan, in a typeface loaded from the
 * app's assets. A null stats object is shown as a formatted zero, and the values are coloured only
 * when both totals are present. Event delivery is left to the parent page through updateStats.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.RKDisplayUtils;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonNikeFuelPage extends ProfileStatsComparisonPageFragment {
    @Override
    protected void refresh(PersonalTotalStat currentStats, PersonalTotalStat allTimeStats) {
        // The parent refresh runs first, so the heading and both value texts set below are applied
        // after whatever it sets.
        super.refresh(currentStats, allTimeStats);

        setLeftHeadingText(getContext().getString(R.string.stat_nike_fuel));
        // Created from the asset on every refresh and shared by both spans below.
        final Typeface nikeFuelIconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/NikePlusLogos.otf");

        String currentStatsText;
        if (currentStats != null) {
            currentStatsText = String.format("%s%s", RKDisplayUtils.formattedNumber(currentStats.getTotalNikeFuel()), "n");
        } else {
            currentStatsText = String.format("%s%s", RKDisplayUtils.formattedNumber(0), "n");
        }

        Spannable currentSpannableStats = new SpannableString(currentStatsText);
        // The span covers the range from length-1 to length, so it covers only the trailing
        // character. For a six-character text it covers index 5 alone. EXCLUSIVE_EXCLUSIVE keeps
        // text later inserted at either edge out of the span.
        currentSpannableStats.setSpan(new CustomTypefaceSpan(nikeFuelIconTypeface), currentStatsText.length() - 1, currentStatsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getCurrentValue().setText(currentSpannableStats);

        String allTimeStatsText;
        if (allTimeStats != null) {
            allTimeStatsText = String.format("%s%s", RKDisplayUtils.formattedNumber(allTimeStats.getTotalNikeFuel()), "n");
        } else {
            allTimeStatsText = String.format("%s%s", RKDisplayUtils.formattedNumber(0), "n");
        }

        Spannable allTimeSpannableStats = new SpannableString(allTimeStatsText);
        allTimeSpannableStats.setSpan(new CustomTypefaceSpan(nikeFuelIconTypeface), allTimeStatsText.length() - 1, allTimeStatsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getPreviousValue().setText(allTimeSpannableStats);

        // Skipped when either side is null, so a zero shown for a missing side is never compared;
        // the final true is passed through unchanged.
        if (currentStats != null && allTimeStats != null) {
            setStatValueColors(currentStats.getTotalNikeFuel(), allTimeStats.getTotalNikeFuel(),
                    true);
        }
    }

    @Override
    @Subscribe
    public void updateStats(MeStatsRefreshEvent meStatsRefreshEvent) {
        super.updateStats(meStatsRefreshEvent);
    }

    /*
    * Minor change to TypefaceSpan to handle the custom Nike font
    */
    public class CustomTypefaceSpan extends TypefaceSpan {
        /**
         * Typeface this span applies; the family name given to the parent is not used by the two
         * overridden update methods, which set this typeface directly.
         */
        private final Typeface newType;

        public CustomTypefaceSpan(Typeface type) {
            // The empty family string only satisfies TypefaceSpan's constructor.
            super("");
            newType = type;
        }

        /**
         * Drawing and measuring apply the same typeface, so the measured width matches what is
         * drawn.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {
            applyCustomTypeFace(textPaint, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Swaps in the new typeface and fakes any style that the old typeface had but the new one
         * lacks.
         */
        private void applyCustomTypeFace(Paint paint, Typeface typeface) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits the old typeface has and the new one lacks. For example, old BOLD_ITALIC
            // (3) and new NORMAL (0) give fake = 3, so fake bold and a -0.25 skew are both
            // applied. A null old typeface counts as style 0, so nothing is faked.
            int fake = oldStyle & ~typeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }
    }
}
