/*
 * Holds a Facebook user id and an app id and makes them Parcelable so they can travel between
 * Android components. writeToParcel writes fb_id and then app_id, and the Parcel constructor reads
 * them back in that same order. The two must stay in step or the values swap. CREATOR rebuilds
 * instances through that constructor.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FbAccountInfo implements Parcelable {
	
	private String app_id;
	private String fb_id;

    public FbAccountInfo(){

    }

    public FbAccountInfo(Parcel in){
        fb_id = in.readString();
        app_id = in.readString();
    }

	public String getFb_Id() {
		return fb_id;
	}

	public void setFbId(String fb_id){
		this.fb_id = fb_id;
	}
	
	public String getApp_Id() {
		return app_id;
	}

	public void setAppId(String app_id){
		this.app_id = app_id;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fb_id);
        dest.writeString(app_id);
    }

    public static final Creator<FbAccountInfo> CREATOR = new Creator<FbAccountInfo>() {
        @Override
        public FbAccountInfo[] newArray(int size) {
            return new FbAccountInfo[size];
        }

        @Override
        public FbAccountInfo createFromParcel(Parcel source) {
            return new FbAccountInfo(source);
        }
    };
}
