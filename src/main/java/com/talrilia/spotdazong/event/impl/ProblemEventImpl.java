/*
 * Submits a feedback message and email as a COMMAND_FEEDBACK request and reacts to the matching
 * response. onClickCommit queues the request through the activity, and the reply later reaches
 * onDataRefeshHandle. A success result opens a confirmation dialog whose button closes the
 * activity, and a failure result shows a short toast.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talrilia.spotdazong.ProblemActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.FeedbackDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：问题反馈Activity监听事件
 * 
 */
public class ProblemEventImpl extends SystemMenuBasicEventImpl {
	private ProblemActivity activity;

	/**
	 * The activity is re-read from the map on every callback. A result matching neither constant
	 * shows nothing, and the superclass handler runs in all cases.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// 为activity赋值
		activity = (ProblemActivity) viewHashMap.get("activity");

		if (requestID == R.string.COMMAND_FEEDBACK && dataList != null
				&& !dataList.isEmpty()) {
			// 获取问题反馈数据对象
			FeedbackDataContext feedback = (FeedbackDataContext) dataList.get(0);

			// 判断是否是问题反馈成功

			if (feedback.getFeedBackResult().equalsIgnoreCase(
					Utility.FeedbackSuccess)) {
				dialog();

			} else if (feedback.getFeedBackResult().equalsIgnoreCase(
					Utility.FeedbackFailed)) {
				Toast.makeText(activity, "提交失败！ ", Toast.LENGTH_SHORT).show();
			}
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
	}

	/**
	 * 点击提交
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickCommit(View view, HashMap<String, Object> param) {
		activity = (ProblemActivity) param.get("activity");

		String content = (String) param.get("content");
		String email = (String) param.get("email");

		// The request is only queued here; its outcome arrives later through onDataRefeshHandle
		// with the same command ID.
		ActivityRequestContext request = SystemRequestCommand
				.getFeedbackRequestContext(R.string.COMMAND_FEEDBACK, content,
						email);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * Finishes whichever activity the field holds when the button is pressed, which is the one
	 * last stored by either handler.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			activity.finish();

		}
	};

	/**
	 * Built on the stored activity, which onDataRefeshHandle sets just before calling this.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，谢谢！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", positiveButtonListener);
		builder.create().show();
	}
}
