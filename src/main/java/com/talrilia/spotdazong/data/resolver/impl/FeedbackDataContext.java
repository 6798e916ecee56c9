/*
 * Carries a request id and a feedback result string, and implements Parcelable so it can be passed
 * between Android components. The id is fixed at construction, while the result is set later
 * through its setter.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackDataContext implements Parcelable {

	private int requestID;

	private String feedbackResult;

	public FeedbackDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(feedbackResult);
	}

	/**
	 * Returns the same CREATOR instance that Android looks up by field name when unparceling.
	 */
	public static Creator<FeedbackDataContext> getCreator() {
		return CREATOR;
	}

	public static final Creator<FeedbackDataContext> CREATOR = new Creator<FeedbackDataContext>() {
		public FeedbackDataContext createFromParcel(Parcel source) {
			return new FeedbackDataContext(source);
		}

		public FeedbackDataContext[] newArray(int size) {
			return new FeedbackDataContext[size];
		}
	};

	private FeedbackDataContext(Parcel src) {
		requestID = src.readInt();
		feedbackResult = src.readString();
	}

	public String getFeedBackResult() {
		return feedbackResult;
	}

	public void setFeedBackResult(String feedbackResult) {
		this.feedbackResult = feedbackResult;
	}

	public int getRequestID() {
		return requestID;
	}
}
