/*
 * Immutable plan type (id, title and a race-type flag) that implements Parcelable so it can travel
 * in Intents and Bundles. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: a long, then a string, then one byte. The nested enum gives each
 * onboarding category a fixed id.
 */
package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingPlanType implements Parcelable {

        private final long id;
        private final String title;
        private final boolean isracetype;

        public TrainingPlanType(long id, String title, boolean isracetype) {
                this.id = id;
                this.title = title;
                this.isracetype = isracetype;
        }

        /**
         * The read order must match writeToParcel; changing one without the other misaligns every
         * field that follows.
         */
        public TrainingPlanType(android.os.Parcel parcel) {

                id = parcel.readLong();
                title = parcel.readString();
                // The flag is written as 1 or 0, and any nonzero byte reads back as true.
                isracetype = parcel.readByte() != 0;
        }

        @Override
        public int describeContents() {
                // Zero declares that the parcel holds no file descriptors.
                return 0;
        }

        public long getId() {
                return id;
        }

        public String getTitle(){
                return title;
        }

        public boolean isIsracetype() {
                return isracetype;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {

                parcel.writeLong(id);
                parcel.writeString(title);
                parcel.writeByte((byte) (isracetype ? 1 : 0));
        }

        /**
         * Android uses this static CREATOR to rebuild instances from a Parcel and to size arrays
         * of them.
         */
        public static final android.os.Parcelable.Creator<TrainingPlanType> CREATOR = new android.os.Parcelable.Creator<TrainingPlanType>() {
                @Override
                public TrainingPlanType createFromParcel(android.os.Parcel parcel) {
                        return new TrainingPlanType(parcel);
                }

                @Override
                public TrainingPlanType[] newArray(int size) {
                        return new TrainingPlanType[size];
                }
        };

        /**
         * The plan types that the training onboarding's goal cells and the 5K deep link filter the
         * plan list by; the id is the server's plan type id (a plan's planTypes).
         */
        public enum OnboardingTypes {
                /**
                 * The ids are set explicitly, so reordering the constants does not change what
                 * getId returns.
                 */
                WEIGHT_LOSS(1),
                LEARN_TO_RUN(2),
                GET_FIT(3),
                FIVE_K(4),
                TEN_K(5),
                HALF_MARATHON(6),
                MARATHON(7);

                private final long id;

                OnboardingTypes(long id) {
                        this.id = id;
                }

                public long getId() {
                        return id;
                }
        }
}
