/*
 * Holds a user's id, name, token, two cookie strings, a message and an int state, plus a
 * requestID. The no-argument constructor leaves requestID 0; the other fixes it and no setter
 * changes it later. writeToParcel writes requestID and state as ints first, then six strings in
 * declaration order; the private Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户信息，登录和注册的返回结果；state: 1 已登录，-1 登录失败，注册时为服务器返回的状态码
 */
public class User implements Parcelable {

	private int requestID;
	/**
	 * A primitive, so a new User reads state 0, distinct from the 1 and -1 set after a login.
	 */
	private int state;
	private String userid;
	private String username;
	private String usertoken;
	/**
	 * Both cookies are plain strings, copied as they are through the parcel.
	 */
	private String snapCookie;
	private String loginStateCookie;
	private String msg;

	public User() {
	}

	public User(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Field order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The two ints come before the six strings; the reader must match this type order exactly.
		dest.writeInt(requestID);
		dest.writeInt(state);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(usertoken);
		dest.writeString(snapCookie);
		dest.writeString(loginStateCookie);
		dest.writeString(msg);
	}

	private User(Parcel source) {
		requestID = source.readInt();
		state = source.readInt();
		userid = source.readString();
		username = source.readString();
		usertoken = source.readString();
		snapCookie = source.readString();
		loginStateCookie = source.readString();
		msg = source.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			// The array's slots are all null until the platform fills them.
			return new User[size];
		}
	};
}
