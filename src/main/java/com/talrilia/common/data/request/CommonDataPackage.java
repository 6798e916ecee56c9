/*
 * Statistics request packages reuse the app's DataPackage, turning the library's two request IDs
 * into app command resource IDs.
 */
package com.talrilia.common.data.request;

import com.talrilia.common.utils.CommonUtility;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.data.request.DataPackage;

/*===========================
 * 统计接口请求包的基类，与应用的 DataPackage 同一约定
===========================*/
public abstract class CommonDataPackage extends DataPackage {

	/**
	 * 统计库的请求ID 10001/10002 对应应用里的统计和用户标识指令，
	 * 这样 CommonNetwork 可以直接使用应用的 Network 组包发送
	 */
	@Override
	public int getRequestID() {
		switch (requestID) {
		case CommonUtility.MisUserAnalysisRequestID:
			return R.string.COMMAND_USERANALYSIS;
		case CommonUtility.COMMAND_USERID_REQUEST:
			return R.string.COMMAND_USERID_REQUEST;
		// Other IDs pass through untouched, including app command IDs set directly.
		default:
			return requestID;
		}
	}
}
