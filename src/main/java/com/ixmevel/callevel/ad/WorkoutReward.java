/*
 * Holds the text assets of one custom native ad as nullable strings. It is filled either by
 * reading each named asset from a NativeCustomTemplateAd or by reading twelve strings back from a
 * Parcel. The getters wrap the fields in Optional, so callers test for presence instead of null.
 * Parceling lets the reward travel in an Intent extra, but only the twelve strings cross, so the
 * ad object stays with whoever built the instance.
 */
package com.ixmevel.callevel.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;

public class WorkoutReward implements Parcelable {
    /**
     * The SerializedName keys are the same strings as the asset names read in the ad-based
     * constructor. They govern only Gson mapping, not parceling.
     */
    @SerializedName("avatarimageurl")
    private String avatarImageUrl;
    @SerializedName("ctalabel")
    private String ctaLabel;
    @SerializedName("campaignid")
    private String campaignId;
    @SerializedName("clickthroughurl")
    private String clickURL;
    @SerializedName("deeplinkurl")
    private String deepLinkUrl;
    @SerializedName("emailid")
    private String emailId;
    @SerializedName("expiration")
    private String expiration;
    @SerializedName("imageurl")
    private String imageUrl;
    @SerializedName("longdescription")
    private String longDescription;
    @SerializedName("promocodegroup")
    private String promoCodeGroup;
    @SerializedName("rewarddescription")
    private String rewardDescription;
    @SerializedName("title")
    private String title;

    /**
     * Set only by the ad-based constructor and never written to or read from a Parcel, so an
     * instance rebuilt through CREATOR holds null here.
     */
    private NativeCustomTemplateAd nativeCustomTemplateAd;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Parcel values are
     * positional, so reordering one side without the other would shift every later value into the
     * wrong field.
     */
    private WorkoutReward(Parcel in) {
        avatarImageUrl = in.readString();
        ctaLabel = in.readString();
        campaignId = in.readString();
        clickURL = in.readString();
        deepLinkUrl = in.readString();
        emailId = in.readString();
        expiration = in.readString();
        imageUrl = in.readString();
        longDescription = in.readString();
        promoCodeGroup = in.readString();
        rewardDescription = in.readString();
        title = in.readString();
    }

    /**
     * Required by Parcelable. It is used when an Intent extra holding a WorkoutReward is unpacked,
     * as with getParcelableExtra.
     */
    public static final Creator<WorkoutReward> CREATOR = new Creator<WorkoutReward>() {
        @Override
        public WorkoutReward createFromParcel(Parcel in) {
            return new WorkoutReward(in);
        }

        @Override
        public WorkoutReward[] newArray(int size) {
            return new WorkoutReward[size];
        }
    };

    /**
     * Copies each text asset by name. If getText returns null for any of these assets, the
     * field is left null.
     */
    WorkoutReward(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;

        avatarImageUrl = textOrNull(nativeCustomTemplateAd, "avatarimageurl");
        ctaLabel = textOrNull(nativeCustomTemplateAd, "ctalabel");
        campaignId = textOrNull(nativeCustomTemplateAd, "campaignid");
        clickURL = textOrNull(nativeCustomTemplateAd, "clickthroughurl");
        deepLinkUrl = textOrNull(nativeCustomTemplateAd, "deeplinkurl");
        emailId = textOrNull(nativeCustomTemplateAd, "emailid");
        expiration = textOrNull(nativeCustomTemplateAd, "expiration");
        imageUrl = textOrNull(nativeCustomTemplateAd, "imageurl");
        promoCodeGroup = textOrNull(nativeCustomTemplateAd, "promocodegroup");
        longDescription = textOrNull(nativeCustomTemplateAd, "longdescription");
        rewardDescription = textOrNull(nativeCustomTemplateAd, "rewarddescription");
        title = textOrNull(nativeCustomTemplateAd, "title");
    }

    /**
     * Returns the asset's CharSequence as a String. A null asset stays null, which the Optional
     * getters later report as absent.
     */
    private static String textOrNull(NativeCustomTemplateAd ad, String assetName) {
        CharSequence text = ad.getText(assetName);
        return text == null ? null : text.toString();
    }

    /**
     * Each getter wraps its field with fromNullable, so a null field gives an absent Optional
     * while an empty string counts as present. Callers that also need non-empty text check
     * TextUtils.isEmpty themselves.
     */
    Optional<String> getCampaignId(){
        return Optional.fromNullable(campaignId);
    }

    Optional<String> getClickUrl(){
        return Optional.fromNullable(clickURL);
    }

    Optional<String> getDeepLinkUrl(){
        return Optional.fromNullable(deepLinkUrl);
    }

    Optional<String> getEmailId(){
        return Optional.fromNullable(emailId);
    }

    Optional<String> getMainImage(){
        return Optional.fromNullable(imageUrl);
    }

    Optional<String> getRewardDescription(){
        return Optional.fromNullable(rewardDescription);
    }

    Optional<String> getTitle(){
        return Optional.fromNullable(title);
    }

    Optional<String> getCallToAction(){
        return Optional.fromNullable(ctaLabel);
    }

    Optional<String> getExpiration(){
        return Optional.fromNullable(expiration);
    }

    Optional<String> getPromoGroupId(){
        return Optional.fromNullable(promoCodeGroup);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor; null strings are written and come back as
        // null.
        parcel.writeString(avatarImageUrl);
        parcel.writeString(ctaLabel);
        parcel.writeString(campaignId);
        parcel.writeString(clickURL);
        parcel.writeString(deepLinkUrl);
        parcel.writeString(emailId);
        parcel.writeString(expiration);
        parcel.writeString(imageUrl);
        parcel.writeString(longDescription);
        parcel.writeString(promoCodeGroup);
        parcel.writeString(rewardDescription);
        parcel.writeString(title);
    }

}
