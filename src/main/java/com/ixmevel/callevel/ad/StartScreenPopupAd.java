/*
 * Holds the seven text fields of a start-screen popup ad. An instance is filled either from a
 * native custom template ad, by reading each asset by name, or from a Parcel when it is passed
 * between Android components. The serialized names let Gson map JSON keys that match those asset
 * names. Every getter wraps its field in an Optional, so a null field reads as absent instead of
 * throwing.
 */
package com.ixmevel.callevel.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;

public class StartScreenPopupAd implements Parcelable {
    @SerializedName("heroimageurl")
    private String heroImageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("ctalabel")
    private String ctaLabel;
    @SerializedName("campaignid")
    private String campaignId;
    @SerializedName("deeplinkurl")
    private String deepLinkUrl;
    @SerializedName("clickthroughurl")
    private String clickthroughURL;

    /**
     * Each asset is converted with toString, so every value is stored as a plain String however
     * the ad library returned the text.
     */
    StartScreenPopupAd(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.heroImageUrl = nativeCustomTemplateAd.getText("heroimageurl").toString();
        this.title = nativeCustomTemplateAd.getText("title").toString();
        this.description = nativeCustomTemplateAd.getText("description").toString();
        this.ctaLabel = nativeCustomTemplateAd.getText("ctalabel").toString();
        this.campaignId = nativeCustomTemplateAd.getText("campaignid").toString();
        this.deepLinkUrl = nativeCustomTemplateAd.getText("deeplinkurl").toString();
        this.clickthroughURL = nativeCustomTemplateAd.getText("clickthroughurl").toString();
    }
    /**
     * Reads in exactly the order writeToParcel writes; swapping any two lines would silently put
     * one field's value into another.
     */
    private StartScreenPopupAd(Parcel in) {
        heroImageUrl = in.readString();
        title = in.readString();
        description = in.readString();
        ctaLabel = in.readString();
        campaignId = in.readString();
        deepLinkUrl = in.readString();
        clickthroughURL = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the wire layout the Parcel constructor depends on, so both methods
        // must change together.
        dest.writeString(heroImageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(ctaLabel);
        dest.writeString(campaignId);
        dest.writeString(deepLinkUrl);
        dest.writeString(clickthroughURL);
    }

    /**
     * Android uses this static creator to rebuild instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<StartScreenPopupAd> CREATOR = new Parcelable.Creator<StartScreenPopupAd>() {
        public StartScreenPopupAd createFromParcel(Parcel in) {
            return new StartScreenPopupAd(in);
        }

        public StartScreenPopupAd[] newArray(int size) {
            return new StartScreenPopupAd[size];
        }
    };

    Optional<String> getCallToAction() {
        // Absent when the field is null, for example when a null string was written into the
        // Parcel.
        return Optional.fromNullable(ctaLabel);
    }

    Optional<String> getCampaignId() {
        return Optional.fromNullable(campaignId);
    }

    Optional<String> getClickthroughURL() {
        return Optional.fromNullable(clickthroughURL);
    }

    Optional<String> getDeepLinkUrl() {
        return Optional.fromNullable(deepLinkUrl);
    }

    Optional<String> getDescription() {
        return Optional.fromNullable(description);
    }

    Optional<String> getHeroImageUrl() {
        return Optional.fromNullable(heroImageUrl);
    }

    Optional<String> getTitle() {
        return Optional.fromNullable(title);
    }
}
