/*
 * Defines the fixed set of training plan goals, each carrying an integer persistence value, a
 * string resource for its label and small and large bib drawables. Only the persistence value
 * crosses a Parcel: writeToParcel writes that one int, and CREATOR reads it back through
 * fromPersistenceValue. Stored and parcelled data therefore depend on these integers, not on
 * declaration order or ordinals.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.pro.R;

public enum Goal implements Parcelable {

    /**
     * Persistence values are explicit and differ from the ordinals (5K is 3, marathon is 0), so
     * constants can be reordered freely. A new constant needs an unused value, because the lookup
     * returns the first match.
     */
    DIST_5K(3,R.string.trainingPlanType_5K,
            R.drawable.small_bib_5k,
            R.drawable.large_bib_5k),
    DIST_10K(4,R.string.trainingPlanType_10K,
            R.drawable.small_bib_10k,
            R.drawable.large_bib_10k),
    HALF_MARATHON(1,R.string.trainingPlanType_half_marathon,
            R.drawable.small_bib_hm,
            R.drawable.large_bib_hm),
    MARATHON(0,R.string.trainingPlanType_marathon,
            R.drawable.small_bib_m,
            R.drawable.large_bib_m),
    FAT_LOSS(6,R.string.trainingPlanType_fat_loss,
            R.drawable.small_bib_weight,
            R.drawable.large_bib_weight);

    public static final Creator<Goal> CREATOR = new Creator<Goal>() {
        @Override public Goal createFromParcel(final Parcel source) {
            // Reads the single int that writeToParcel wrote; an unknown value throws
            // IllegalArgumentException instead of returning null.
            return Goal.fromPersistenceValue(source.readInt());
        }

        @Override public Goal[] newArray(final int size) {
            return new Goal[size];
        }
    };

    private final int persistenceValue;
    private final int labelId;
    private final int smallIconId;
    private final int largeIconId;

    Goal(final int persistenceValue, final int labelId, final int smallIconId, final int largeIconId) {
        this.persistenceValue = persistenceValue;
        this.labelId = labelId;
        this.smallIconId = smallIconId;
        this.largeIconId = largeIconId;
    }

    /**
     * Resolved from the given context's resources on every call rather than cached.
     */
    public String getLabel(final Context context) {
        return context.getString(labelId);
    }

    public int getSmallIconID() {
        return smallIconId;
    }

    public int getLargeIconID() {
        return largeIconId;
    }

    public int getPersistenceValue() {
        return persistenceValue;
    }

    /**
     * Linear scan over values(), e.g. 1 returns HALF_MARATHON, while 2 matches no goal and throws.
     */
    public static Goal fromPersistenceValue(final int persistenceValue) {
        for(final Goal goal: values()) {
            if(goal.getPersistenceValue() == persistenceValue) {
                return goal;
            }
        }

        throw new IllegalArgumentException("persistenceValue = " + persistenceValue);
    }

    /**
     * 0 because the parcelled form is a plain int with no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(persistenceValue);
    }



}
