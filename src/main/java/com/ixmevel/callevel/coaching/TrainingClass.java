/*
 * Describes a training plan: name, description, goal, length in days and weeks, trainer and who
 * may see it. The goal supplies the label and icons, and the trainer decides whether the plan
 * counts as CalleVel-sponsored. Two enums map completion type and visibility tier to int codes,
 * and the tier travels through a Parcel that way.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class TrainingClass implements Parcelable
{

	private final long id;

	private final String name;

	private final String description;
	private final Goal goal;
	private final int days;
	private final int weeks;
	private final Sponsor trainer;
	private final VisibilityTier visibilityTier;
	/**
	 * Set only through setPlanTypeIds, not the constructor, so it stays null until then.
	 */
	private long[] planTypeIds;

	public enum CompletionType {
		ABANDONED(0),
		ALL_SESSIONS_DONE(1);

		private final int value;

		private CompletionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Linear lookup of a stored code; an unknown code such as 2 returns null rather than
		 * throwing.
		 */
		public static CompletionType fromValue(int value) {
			for (CompletionType type : CompletionType.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}

	public enum VisibilityTier {
		ALL_USERS(0),
		ELITE_USERS(1);

		private final int value;

		private VisibilityTier(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Same lookup for tiers; createFromParcel relies on it, and an unknown code gives a null
		 * tier.
		 */
		public static VisibilityTier fromValue(int value) {
			for (VisibilityTier tier : VisibilityTier.values()) {
				if (tier.getValue() == value) {
					return tier;
				}
			}
			return null;
		}
	}

	public TrainingClass(long id, String name, String description, Goal goal, int days, int weeks, Sponsor trainer,
			VisibilityTier visibilityTier) {
        this.id = id;
		this.name = name;
		this.description = description;
		this.goal = goal;
		this.days = days;
		this.weeks = weeks;
		this.trainer = trainer;
		this.visibilityTier = visibilityTier;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getDays() {
		return days;
	}

	public String getDescription() {
		return description;
	}

    public Goal getGoal() { return goal; }

    /**
     * Label and icon getters delegate to the goal, so they need a non-null goal.
     */
    public String getGoalLabel(Context context) { return goal.getLabel(context); }

	public long getId() {
		return id;
	}

    public int getLargeIconID() {return goal.getLargeIconID();}

	public String getName() {
		return name;
	}

	public long[] getPlanTypeIds() {
		return planTypeIds;
	}

    public int getSmallIconID() { return goal.getSmallIconID() ;}

	public Sponsor getTrainer() {
		return trainer;
	}

	public String getTrainerName() {
		return trainer.getName();
	}

	public VisibilityTier getVisibilityTier() {
		return visibilityTier;
	}

	public int getWeeks() {
		return weeks;
	}

	/**
	 * Requires a non-null trainer; the plan screens use it to hide the trainer link.
	 */
	public boolean isRKSponsored() {
		return trainer.isCalleVel();
	}

	/** A plan for Go (elite) users only: the plan screens offer the Go sign-up for it. */
	public boolean isElitePlan() {
		return visibilityTier == VisibilityTier.ELITE_USERS;
	}

	public void setPlanTypeIds(long[] planTypeIds) {
		this.planTypeIds = planTypeIds;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeString(this.name);
		out.writeString(this.description);
		out.writeParcelable(this.goal, flags);
		out.writeInt(this.days);
		out.writeInt(this.weeks);
		out.writeParcelable(this.trainer, flags);
		// The tier goes into the parcel as its int code and comes back through
		// VisibilityTier.fromValue.
		out.writeInt(this.visibilityTier.getValue());
	}

	public static final Parcelable.Creator<TrainingClass> CREATOR = new Parcelable.Creator<TrainingClass>() {
		public TrainingClass createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the same order as
			// writeToParcel's writes: id, name, description, goal, days, weeks, trainer, tier.
			return new TrainingClass(in.readLong(), in.readString(), in.readString(), in.<Goal>readParcelable(
					Goal.class.getClassLoader()), in.readInt(), in.readInt(),
					(Sponsor) in.readParcelable(Sponsor.class.getClassLoader()), VisibilityTier.fromValue(in.readInt()));
		}

		public TrainingClass[] newArray(int size) {
			return new TrainingClass[size];
		}
	};

}
