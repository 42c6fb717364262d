/*
 * Serializable local record holding ids, description text, a vegetation type, review state, GPS
 * coordinates and info, an entry-time string, three image paths plus an extra path string, and two
 * UI flags. An object is built empty, with all sixteen values, or with only the ten core values;
 * after that, fields are read and changed through getters and setters. The one getter with logic
 * is getMStrImgTime, which fills in the current time when no time was stored.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import app.data.db.TimeFormat;

import java.io.Serializable;

public class LocalRecord implements Serializable {

	/**
	 * Fixed stream id: Java deserialization checks it against the id stored in the stream, so
	 * keeping 1L lets streams written before a compatible field change still load, with new fields
	 * left at defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String mImgUuid;
	private String mUserId;
	private String mDesc;
	private String mOther;
	//植被类型
	private int mVegeType;
	private int mReviewState;
	private double mgpsLat;
	private double mgpsLng;
	private String mStrImgTime;//入库时间
	private String mGpsInfo;



	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	private String imagePathMore;

	//是否选中状态
	private boolean checked = false;

	//是否为点数据
	private boolean isPoint = false;

	public  LocalRecord(){

	}

	/**
	 * Argument order differs from the ten-argument constructor: here mVegeType comes right after
	 * mDesc and mOther after mGpsInfo, so String arguments swapped by mistake still compile.
	 */
	public LocalRecord(String mImgUuid, String mUserId, String mDesc, int mVegeType, int mReviewState, double mgpsLat, double mgpsLng, String mStrImgTime, String mGpsInfo, String mOther, boolean checked, String imagePath1, String imagePath2, String imagePath3, String imagePathMore,boolean isPoint) {
		this.mImgUuid = mImgUuid;
		this.mUserId = mUserId;
		this.mDesc = mDesc;
		this.mVegeType = mVegeType;
		this.mReviewState = mReviewState;
		this.mgpsLat = mgpsLat;
		this.mgpsLng = mgpsLng;
		this.mStrImgTime = mStrImgTime;
		this.mGpsInfo = mGpsInfo;
		this.mOther = mOther;
		this.checked = checked;
		this.imagePath1 = imagePath1;
		this.imagePath2 = imagePath2;
		this.imagePath3 = imagePath3;
		this.imagePathMore = imagePathMore;
		this.isPoint = isPoint;
	}

	/**
	 * Leaves imagePath1 through imagePathMore null and both checked and isPoint false.
	 */
	public LocalRecord(String mImgUuid, String mUserId, String mDesc, String mOther, int mVegeType, int mReviewState, double mgpsLat, double mgpsLng, String mStrImgTime, String mGpsInfo) {
		this.mImgUuid = mImgUuid;
		this.mUserId = mUserId;
		this.mDesc = mDesc;
		this.mOther = mOther;
		this.mVegeType = mVegeType;
		this.mReviewState = mReviewState;
		this.mgpsLat = mgpsLat;
		this.mgpsLng = mgpsLng;
		this.mStrImgTime = mStrImgTime;
		this.mGpsInfo = mGpsInfo;
	}

	public boolean getChecked() {
		return checked;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public String getImagePath3() {
		return imagePath3;
	}

	public String getImagePathMore() {
		return imagePathMore;
	}

	public boolean getIsPoint() {
		return isPoint;
	}

	public String getMDesc() {
		return mDesc;
	}

	public String getMGpsInfo() {
		return mGpsInfo;
	}

	public String getMImgUuid() {
		return mImgUuid;
	}

	public String getMOther() {
		return mOther;
	}

	public int getMReviewState() {
		return mReviewState;
	}

	/**
	 * Falls back to TimeFormat.currentTimeText() for a null or empty value without storing the
	 * result, so repeated calls on such a record can return different times until setMStrImgTime
	 * is given a non-empty string.
	 */
	public String getMStrImgTime() {
		if (mStrImgTime == null || mStrImgTime.length()==0)
			return TimeFormat.currentTimeText();
		return mStrImgTime;
	}

	public String getMUserId() {
		return mUserId;
	}

	public int getMVegeType() {
		return mVegeType;
	}

	public double getMgpsLat() {
		return mgpsLat;
	}

	public double getMgpsLng() {
		return mgpsLng;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}

	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}

	public void setImagePath3(String imagePath3) {
		this.imagePath3 = imagePath3;
	}

	public void setImagePathMore(String imagePathMore) {
		this.imagePathMore = imagePathMore;
	}

	/**
	 * Assigns the field without this. because the parameter name point does not shadow isPoint.
	 */
	public void setIsPoint(boolean point) {
		isPoint = point;
	}

	public void setMDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public void setMGpsInfo(String mGpsInfo) {
		this.mGpsInfo = mGpsInfo;
	}

	public void setMImgUuid(String mImgUuid) {
		this.mImgUuid = mImgUuid;
	}

	public void setMOther(String mOther) {
		this.mOther = mOther;
	}

	public void setMReviewState(int mReviewState) {
		this.mReviewState = mReviewState;
	}

	public void setMStrImgTime(String mStrImgTime) {
		this.mStrImgTime = mStrImgTime;
	}

	public void setMUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public void setMVegeType(int mVegeType) {
		this.mVegeType = mVegeType;
	}

	public void setMgpsLat(double mgpsLat) {
		this.mgpsLat = mgpsLat;
	}

	public void setMgpsLng(double mgpsLng) {
		this.mgpsLng = mgpsLng;
	}
}
