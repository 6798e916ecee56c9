/*
 * Shows a two-button AlertDialog whose positive click is dispatched by dialogTag. "download_apk"
 * starts the APK download through the activity's service, but only for StockRTImageActivity.
 * "unbindsina", "unbindqq" and "unbindqqzone" call unBindWeibo with 0, 1 and 3 on an
 * AccountMangeActivity. Only the six-argument initDialog sets activity and dialogTag; the
 * resource-id overload keeps whatever an earlier call left.
 */
package com.talrilia.spotdazong.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrilia.spotdazong.AccountMangeActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;

public class DialogBasic {

	private String title;
	
	private String message;
	
	private String positive;
	
	private String negative;
	
	public AlertDialog alertDialog;
	
	private Activity activity;
	
	private String dialogTag;
	
	/** 定义对话框 negativeButton 事件监听 */
	public  DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			"download_apk".equals(dialogTag);
		}
	};
	
	/**
	 * 定义对话框  positiveButton 事件监听
	 */
	public  DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Exact, case-sensitive match; the unbind tags below ignore case. A null tag matches
			// no branch.
			if("download_apk".equals(dialogTag)){
				// Any exception from reaching the service or starting the download is caught and
				// printed.
				try {
					if (activity instanceof StockRTImageActivity){
						((SystemBasicActivity)activity).getAPkService().startDownloadApk(activity);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("unbindsina".equalsIgnoreCase(dialogTag)){
				if(activity instanceof AccountMangeActivity){
					((AccountMangeActivity)activity).unBindWeibo(0);
				}
				dialog.dismiss();
			}else if("unbindqq".equalsIgnoreCase(dialogTag)){
				if(activity instanceof AccountMangeActivity){
					((AccountMangeActivity)activity).unBindWeibo(1);
				}
				dialog.dismiss();
			}else if("unbindqqzone".equalsIgnoreCase(dialogTag)){
				if(activity instanceof AccountMangeActivity){
					((AccountMangeActivity)activity).unBindWeibo(3);
				}
				dialog.dismiss();
			}
		}
	};
	
	public void initDialog(Activity activity,String title,String message,String positive,String negative,String dialogTag){
		this.activity = activity;
		this.dialogTag = dialogTag;
		setTitle(title);
		setMessage(message);
		setPositive(positive);
		setNegative(negative);
		dialog(activity);
	}
	
	/**
	 * Neither activity nor dialogTag is set here, so the positive button uses an earlier call's
	 * values, or none when they are null.
	 */
	public void initDialog(Activity activity,int title,int message,int positive,int negative){
		
		setTitle(activity.getResources().getString(title));
		setMessage(activity.getResources().getString(message));
		setPositive(activity.getResources().getString(positive));
		setNegative(activity.getResources().getString(negative));
		dialog(activity);
	}
	
	public void initDialog(Activity activity,int layout, int viewId){
	}
	
	protected void dialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());
        
		// Only an exact empty string hides a button; a null label does not equal "" and is still
		// passed to the builder.
		if(!"".equals(getPositive())){			
			builder.setPositiveButton(getPositive(), positiveButtonListener);
		}	
		
		if(!"".equals(getNegative())){		
			builder.setNegativeButton(getNegative(), negativeButtonListener);
		}
		
		// Kept in a public field so callers can reach the shown dialog later.
		alertDialog = builder.create();
		alertDialog.show();
    }
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPositive() {
		return positive;
	}
	public void setPositive(String positive) {
		this.positive = positive;
	}
	public String getNegative() {
		return negative;
	}
	public void setNegative(String negative) {
		this.negative = negative;
	}
	
	
	
}
