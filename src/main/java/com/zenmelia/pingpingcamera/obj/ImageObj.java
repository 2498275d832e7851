/*
 * Holds an image entry made of a logo, an id, a case id and a case images string. It can be passed
 * as a Serializable or written to an Android Parcel and rebuilt from one.
 */
package com.zenmelia.pingpingcamera.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageObj implements Serializable,Parcelable{
	protected String logo;
	protected String id;
	
	protected String case_id;
	protected String case_images;
	public String getCase_id() {
		return case_id;
	}
	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}
	public String getCase_images() {
		return case_images;
	}
	public void setCase_images(String case_images) {
		this.case_images = case_images;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the four strings in a fixed order. createFromParcel must read them back in
		// exactly this order, because a Parcel stores values by position and a mismatch would swap
		// fields.
		dest.writeString(logo);
		dest.writeString(id);
		dest.writeString(case_id);
		dest.writeString(case_images);
		
	}
	 
	public static final Parcelable.Creator<ImageObj> CREATOR=new Creator() {
		
		@Override
		public ImageObj[] newArray(int size) {
			return new ImageObj[size];
		}
		
		@Override
		public ImageObj createFromParcel(Parcel source) {
			ImageObj p=new ImageObj();
			p.setLogo(source.readString());
			p.setId(source.readString());
			p.setCase_id(source.readString());
			p.setCase_images(source.readString());
			return p;
		}
	};
}
