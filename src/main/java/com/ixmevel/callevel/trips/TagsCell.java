/*
 * Binds the title and count text views of the trip's tags section. The title can be set directly,
 * or derived from an ActivityType by way of the TRIP_TAGGED_WITH string key.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmevel.callevel.trips.model.ActivityType;

public class TagsCell {
    public static final String TOOLBAR_TITLE = "trip_completed_with";
    public static final String TRIP_TAGGED_WITH = "trip_trippedWith";

    private final Context context;
    private final TextView tagsTitleText;
    private final TextView tagsCountText;

    public TagsCell(final Context context, final View view) {
        this.context = context;

        tagsTitleText = view.findViewById(com.ixmevel.callevel.pro.R.id.tagsTitleText);
        tagsCountText = view.findViewById(com.ixmevel.callevel.pro.R.id.tagsCountText);
    }

    public void setTagsCountText(CharSequence charSequence) {
        tagsCountText.setText(charSequence);
    }

    public void setTagsTitleText(CharSequence charSequence) {
        tagsTitleText.setText(charSequence);
    }

    public void setTagsTitleTextForActivityType(final ActivityType activityType) {
        // ActivityType receives the key TRIP_TAGGED_WITH and the activity's own UI string, and
        // returns the text to show. The cell only passes it on to the title view.
        String stringVariant = activityType.getStringVariant(context, TRIP_TAGGED_WITH, activityType.getActivityUiString(context));
        setTagsTitleText(stringVariant);
    }
}
