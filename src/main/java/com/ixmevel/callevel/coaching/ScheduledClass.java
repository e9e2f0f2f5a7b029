/*
 * A user's enrollment in a training plan: the plan itself, its start date, a web sync timestamp, a
 * sign-up flag, a product id and completion details. It travels between screens as a Parcelable.
 * Identity rests only on the id and the sync timestamp, and Guava functions map instances to their
 * ids.
 */
package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Function;

import java.util.Date;

public class ScheduledClass implements Parcelable {

	private final long id;
	private final TrainingClass trainingClass;
    private String productId;
	private Date startDate;


    private TrainingClass.CompletionType completionType;
    private Date completionDate;
	private final Date syncTimestampWeb;
	private boolean signedUp;

	public ScheduledClass(long id, TrainingClass trainingClass, Date startDate, Date syncTimestampWeb, boolean signedUp, String productId) {
		this.id = id;
		this.trainingClass = trainingClass;
		this.startDate = startDate;
		this.syncTimestampWeb = syncTimestampWeb;
        this.signedUp = signedUp;
        this.productId= productId;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
	 * matched on the other.
	 */
	protected ScheduledClass(Parcel in) {
		this.id = in.readLong();
		this.trainingClass = in.readParcelable(TrainingClass.class.getClassLoader());
		this.startDate = new Date(in.readLong());
		this.syncTimestampWeb = new Date(in.readLong());
        // The sign-up flag is stored as an int, with 1 meaning true.
        this.signedUp = (in.readInt() == 1);
        this.productId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ScheduledClass that = (ScheduledClass) o;

		// Equality ignores the plan, start date, sign-up flag and completion fields; two objects
		// with the same id and sync timestamp are equal.
		if (id != that.id) return false;

		// A null sync timestamp equals only another null sync timestamp.
		return syncTimestampWeb != null ? syncTimestampWeb.equals(that.syncTimestampWeb) : that.syncTimestampWeb == null;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public TrainingClass.CompletionType getCompletionType() {
		return completionType;
	}

	public long getId() {
		return id;
	}

    public String getProductId() { return productId; }

	public Date getStartDate() {
		return startDate;
	}

	public Date getSyncTimestampWeb() {
		return syncTimestampWeb;
	}

    /**
     * For Guava transforms of plan lists into ids, as a string here and as a Long below; id 42
     * maps to "42" or 42L.
     */
    public static Function<ScheduledClass, String> toStringIdFunction = new Function<ScheduledClass, String>() {
        @Override
        public String apply(final ScheduledClass scheduledClass) {
            return String.valueOf(scheduledClass.getId());
        }
    };

    public static Function<ScheduledClass, Long> toIdFunction = new Function<ScheduledClass, Long>() {
        @Override
        public Long apply(final ScheduledClass scheduledClass) {
            return scheduledClass.getId();
        }
    };
	public TrainingClass getTrainingClass() {
		return this.trainingClass;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits, then mixes in the timestamp hash, matching the fields
		// used by equals; id 5 with a null timestamp gives 155.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (syncTimestampWeb != null ? syncTimestampWeb.hashCode() : 0);
		return result;
	}

    public boolean isSignedUp() { return signedUp; }

	// setters

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public void setCompletionType(TrainingClass.CompletionType completionType) {
		this.completionType = completionType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeParcelable(this.trainingClass, flags);
		// Dates are sent as epoch milliseconds, so startDate and syncTimestampWeb must be set
		// before parceling.
		dest.writeLong(this.startDate.getTime());
		dest.writeLong(this.syncTimestampWeb.getTime());
        dest.writeInt(this.signedUp ? 1 : 0);
        dest.writeString(this.productId);
	}

	public static Parcelable.Creator<ScheduledClass> CREATOR = new Parcelable.Creator<ScheduledClass>() {
		@Override
		public ScheduledClass createFromParcel(Parcel source) {
			return new ScheduledClass(source);
		}

		@Override
		public ScheduledClass[] newArray(int size) {
			return new ScheduledClass[size];
		}
	};
}
