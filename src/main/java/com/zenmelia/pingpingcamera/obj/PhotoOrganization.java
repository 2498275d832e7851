/*
 * Holds one shop or organization record as text fields, plus a list of case images, and lets it
 * travel between Android components in two ways. Java serialization carries every field. Parceling
 * carries only shop_id, user_nickname, latitude and longitude. writeToParcel and
 * CREATOR.createFromParcel must read and write those four in the same order, because a Parcel is
 * read back strictly in sequence.
 */
package com.zenmelia.pingpingcamera.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class implements both Parcelable and Serializable, so passing an instance to an overload
 * that accepts either, such as Intent.putExtra, needs a cast to choose one. That choice decides
 * whether all fields or only the four parceled ones reach the receiver. No serialVersionUID is
 * declared, so the serialization id is computed from the class structure, and adding or removing
 * fields makes previously serialized instances unreadable.
 */
public class PhotoOrganization implements Serializable, Parcelable {
	/**
	 * shop_id is the first of the four values written to and read from a Parcel.
	 */
	private String shop_id;
	private String user_sn;
	private String user_nickname;
	private String user_qq;
	private String user_photo;
	private String user_weixin;
	private String user_email;
	private String user_address;
	private String user_cellphone;
	private String user_telephone;
	private String platform_phone;
	private String shop_favorite;
	private String shop_cat;// 机构类型(子店,总店)
	private String shop_district;
	private String shop_cnp;
	private String shop_order;
	private String shop_cgpa;
	private String shop_popularity;
	private String organ_desc;
	private String organ_sys;
	private String organ_mszd;
	private String organ_syzl;
	private String organ_xts;
	private String organ_zchzs;
	private String organ_dlhzj;
	private String organ_stcj;
	private String organ_jt;
	private String organ_xj;
	private String organ_dj;
	private String organ_zk;
	private String organ_date;
	private String organ_ypsl;
	private String organ_ypgd;
	private String organ_ypmj;
	private String organ_rank;
	private String product_price;
	private String product_unit;
	private String shop_open;// 营业
	private String favorite_id;
	/**
	 * latitude and longitude are kept as strings and are parceled as strings, so any map or
	 * distance use must parse them first.
	 */
	private String latitude;
	private String longitude;
	/**
	 * The image list is serialized along with the rest, which needs each ImageObj to be
	 * Serializable. It is not written to a Parcel, so after a parcel round trip it is null.
	 */
	private ArrayList<ImageObj> shop_case;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShop_open() {
		return shop_open;
	}

	public void setShop_open(String shop_open) {
		this.shop_open = shop_open;
	}

	public String getFavorite_id() {
		return favorite_id;
	}

	public void setFavorite_id(String favorite_id) {
		this.favorite_id = favorite_id;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public void setProduct_unit(String product_unit) {
		this.product_unit = product_unit;
	}

	public String getUser_weixin() {
		return user_weixin;
	}

	public void setUser_weixin(String user_weixin) {
		this.user_weixin = user_weixin;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getOrgan_sys() {
		return organ_sys;
	}

	public void setOrgan_sys(String organ_sys) {
		this.organ_sys = organ_sys;
	}

	public String getOrgan_syzl() {
		return organ_syzl;
	}

	public void setOrgan_syzl(String organ_syzl) {
		this.organ_syzl = organ_syzl;
	}

	public String getOrgan_xts() {
		return organ_xts;
	}

	public void setOrgan_xts(String organ_xts) {
		this.organ_xts = organ_xts;
	}

	public String getOrgan_zchzs() {
		return organ_zchzs;
	}

	public void setOrgan_zchzs(String organ_zchzs) {
		this.organ_zchzs = organ_zchzs;
	}

	public String getOrgan_mszd() {
		return organ_mszd;
	}

	public void setOrgan_mszd(String organ_mszd) {
		this.organ_mszd = organ_mszd;
	}

	public String getOrgan_ypsl() {
		return organ_ypsl;
	}

	public void setOrgan_ypsl(String organ_ypsl) {
		this.organ_ypsl = organ_ypsl;
	}

	public String getOrgan_ypgd() {
		return organ_ypgd;
	}

	public void setOrgan_ypgd(String organ_ypgd) {
		this.organ_ypgd = organ_ypgd;
	}

	public String getOrgan_ypmj() {
		return organ_ypmj;
	}

	public void setOrgan_ypmj(String organ_ypmj) {
		this.organ_ypmj = organ_ypmj;
	}

	public String getOrgan_dlhzj() {
		return organ_dlhzj;
	}

	public void setOrgan_dlhzj(String organ_dlhzj) {
		this.organ_dlhzj = organ_dlhzj;
	}

	public String getOrgan_stcj() {
		return organ_stcj;
	}

	public void setOrgan_stcj(String organ_stcj) {
		this.organ_stcj = organ_stcj;
	}

	public String getOrgan_xj() {
		return organ_xj;
	}

	public void setOrgan_xj(String organ_xj) {
		this.organ_xj = organ_xj;
	}

	public String getOrgan_jt() {
		return organ_jt;
	}

	public void setOrgan_jt(String organ_jt) {
		this.organ_jt = organ_jt;
	}

	public String getOrgan_dj() {
		return organ_dj;
	}

	public void setOrgan_dj(String organ_dj) {
		this.organ_dj = organ_dj;
	}

	public String getShop_cat() {
		return shop_cat;
	}

	public void setShop_cat(String shop_cat) {
		this.shop_cat = shop_cat;
	}

	public String getOrgan_date() {
		return organ_date;
	}

	public void setOrgan_date(String organ_date) {
		this.organ_date = organ_date;
	}

	public String getOrgan_desc() {
		return organ_desc;
	}

	public void setOrgan_desc(String organ_desc) {
		this.organ_desc = organ_desc;
	}

	public String getUser_qq() {
		return user_qq;
	}

	public void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}

	public String getShop_favorite() {
		return shop_favorite;
	}

	public void setShop_favorite(String shop_favorite) {
		this.shop_favorite = shop_favorite;
	}

	public String getShop_cnp() {
		return shop_cnp;
	}

	public void setShop_cnp(String shop_cnp) {
		this.shop_cnp = shop_cnp;
	}

	public String getUser_sn() {
		return user_sn;
	}

	public void setUser_sn(String user_sn) {
		this.user_sn = user_sn;
	}

	public String getUser_telephone() {
		return user_telephone;
	}

	public void setUser_telephone(String user_telephone) {
		this.user_telephone = user_telephone;
	}

	public String getUser_cellphone() {
		return user_cellphone;
	}

	public void setUser_cellphone(String user_cellphone) {
		this.user_cellphone = user_cellphone;
	}

	public String getPlatform_phone() {
		return platform_phone;
	}

	public void setPlatform_phone(String platform_phone) {
		this.platform_phone = platform_phone;
	}

	/**
	 * This returns the stored list itself, so items a caller adds or removes change this object's
	 * contents.
	 */
	public ArrayList<ImageObj> getShop_case() {
		return shop_case;
	}

	/**
	 * The list reference is stored as given, without a copy.
	 */
	public void setShop_case(ArrayList<ImageObj> shop_case) {
		this.shop_case = shop_case;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getOrgan_rank() {
		return organ_rank;
	}

	public void setOrgan_rank(String organ_rank) {
		this.organ_rank = organ_rank;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getOrgan_zk() {
		return organ_zk;
	}

	public void setOrgan_zk(String organ_zk) {
		this.organ_zk = organ_zk;
	}

	public String getShop_district() {
		return shop_district;
	}

	public void setShop_district(String shop_district) {
		this.shop_district = shop_district;
	}

	public String getShop_cgpa() {
		return shop_cgpa;
	}

	public void setShop_cgpa(String shop_cgpa) {
		this.shop_cgpa = shop_cgpa;
	}

	public String getShop_order() {
		return shop_order;
	}

	public void setShop_order(String shop_order) {
		this.shop_order = shop_order;
	}

	public String getShop_popularity() {
		return shop_popularity;
	}

	public void setShop_popularity(String shop_popularity) {
		this.shop_popularity = shop_popularity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shop_id);
		dest.writeString(user_nickname);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	/**
	 * Android finds this Creator through the public static field named CREATOR, so the name and
	 * modifiers must stay as they are. For example, an object with shop_id "12", latitude "31.2",
	 * longitude "121.4" and three case images comes back with those three strings and its
	 * nickname, while shop_case and every other field are null.
	 */
	public static final Creator<PhotoOrganization> CREATOR = new Creator<PhotoOrganization>() {
		public PhotoOrganization createFromParcel(Parcel source) {
			// The class declares no constructor, so this uses the implicit no-arg one and starts
			// with every field null.
			PhotoOrganization photoOrganization = new PhotoOrganization();
			// These four reads must mirror the writes in writeToParcel. Because all four are
			// strings, swapping two lines would still run, but it would silently exchange values,
			// for example latitude with longitude.
			photoOrganization.setShop_id(source.readString());
			photoOrganization.setUser_nickname(source.readString());
			photoOrganization.setLatitude(source.readString());
			photoOrganization.setLongitude(source.readString());
			return photoOrganization;
		}

		// The returned array holds size null slots, which Parcel fills when it reads an array of
		// this type.
		public PhotoOrganization[] newArray(int size) {
			return new PhotoOrganization[size];
		}
	};
}
