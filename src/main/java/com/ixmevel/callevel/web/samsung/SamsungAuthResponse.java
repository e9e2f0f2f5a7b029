/*
 * Holds three strings from an authentication result and makes them Parcelable, so they can be
 * passed in intents or bundles. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.ixmevel.callevel.web.samsung;

import android.os.Parcel;
import android.os.Parcelable;

public class SamsungAuthResponse implements Parcelable {
	public static final Parcelable.Creator<SamsungAuthResponse> CREATOR = new Parcelable.Creator<SamsungAuthResponse>() {

		@Override
		public SamsungAuthResponse createFromParcel(Parcel source) {
			return new SamsungAuthResponse(source);
		}

		@Override
		public SamsungAuthResponse[] newArray(int size) {
			return new SamsungAuthResponse[size];
		}
	};
	
	private String authCode;
	private String authDesc;
	private String userId;

	public SamsungAuthResponse(){
		
	}
	
	/**
	 * The fields must be read in the same order that writeToParcel writes them: code, description,
	 * user id. Changing one order without the other would put values into the wrong fields.
	 */
	public SamsungAuthResponse(Parcel in){
		this.authCode = in.readString();
		this.authDesc = in.readString();
		this.userId = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.authCode);
		dest.writeString(this.authDesc);
		dest.writeString(this.userId);
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthDesc() {
		return authDesc;
	}

	public void setAuthDesc(String authDesc) {
		this.authDesc = authDesc;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
