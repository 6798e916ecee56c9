/*
 * Helpers for showing a simple OK dialog and a horizontal download progress dialog.
 * creatCommonDialog configures the OK button to call onClickYes on this instance by reflection.
 * The download methods give a FileDownLoaderUtil this object's handler, which advances the
 * progress bar on code 1, dismisses, finishes the activity and installs on code 2, and on -1 shows
 * an error dialog and sets isFinishActivity so that the next OK click closes the activity. The
 * activity, progressDialog and fileDownLoader fields are overwritten on each call.
 */
package com.talrilia.spotdazong.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrilia.spotdazong.TradeDownActivity;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.network.FileDownLoaderUtil;

import java.util.HashMap;

public class ApplicationDialogUtils {

	public static final String Dialog_Type_Warning="Warning";
	
	public static final String Dialog_Type_Error="Error";
	
	public static final String Dialog_Type_Info="提示信息";
	
	private ProgressFormatDialog progressDialog ; 
	
	private FileDownLoaderUtil fileDownLoader; // 文件下载类;
	
	public Activity activity;
	
	/**
	 * 创建普通弹出框	 
	 * @param dialogTitle
	 * @param dialogMessage
	 * @param activity
	 */
	public void creatCommonDialog(String dialogTitle,String dialogMessage,Context activity){
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.activity = (Activity) activity;
		AlertCommonDialogConfig objDialogConfig = new AlertCommonDialogConfig();
		objDialogConfig.setTitle( dialogTitle );
		objDialogConfig.setMessage( dialogMessage );
		objDialogConfig.setYesButton( "确定" );
		// Must match onClickYes exactly, with its (DialogInterface, HashMap) signature; after a
		// rename the click would only log an error.
		objDialogConfig.setYesButtonClickName( "onClickYes" );
		objDialogConfig.setYesButtonClickMethodParam( new HashMap() );
		objDialogConfig.setEventClickobj( this );
	    new AlertCommonDialog(objDialogConfig).showAlertDialog(activity);
	}
	
	/**
	 * 创建自定义弹出框	 
	 * @param objDialogConfig
	 * @param context
	 */
	public void createCustomDialog(AlertCommonDialogConfig objDialogConfig ,Context context){
		// Nothing is shown for a null context or a finishing activity.
		if (context!=null){
			activity = (Activity) context;
			if (!activity.isFinishing()){
				AlertCommonDialog alertCommonDialog = new AlertCommonDialog( objDialogConfig );
				alertCommonDialog.showAlertDialog(context);
			}
		}
	}
	/**
	 * False by default, so OK only dismisses the dialog; the handler sets it to true only after a
	 * download failure.
	 */
	boolean isFinishActivity = false;
    /**
     * 单击弹出框确定按钮事件处理
     * @param dialog
     * @param hmParam
     */
    public void onClickYes( DialogInterface dialog, HashMap hmParam ){
    	dialog.dismiss();
    	if(isFinishActivity)
    	{
	    	if (activity!=null && !activity.isFinishing()){
	    		// A TradeDownActivity is not finished; only its static download flag is reset.
	    		if (activity instanceof TradeDownActivity)
	    		{
	    			TradeTool.isStartDownBoo=false;
	    		}else{
	    			activity.finish();
	    		}			
			}
    	}
    	
    }
    
    /**
	 * 下载文件提示框	 
	 * @param context
	 * @param url
	 */ 
	public  void showDownLoadProgressDialog(Context context,String url){
		// A null or empty URL shows nothing and starts no download.
		if (!CommonUtils.isNull(url)){
			 activity = (Activity) context;
		     progressDialog = new ProgressFormatDialog( context);
		     progressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
		     progressDialog.setTitle("软件更新");
		     fileDownLoader = new FileDownLoaderUtil(handler, url);
		     progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName() + " 下载中... ");
		     // The maximum is set before the dialog is shown and before the download starts, so
		     // early progress messages have a scale.
		     progressDialog.setDMax(fileDownLoader.getFileSize());
		     progressDialog.setCancelable(false);
		     progressDialog.show();
		     fileDownLoader.fileDownLoad();
		}
	}
	
	/**
	 * 下载文件提示框,可定义标题
	 * @param context
	 * @param url
	 * @param title
	 */ 
	public  void showDownLoadProgressDialog(Context context,String url,String title){
		// Same steps as the two-argument version, except that the caller supplies the title.
		if (!CommonUtils.isNull(url)){
			 activity = (Activity) context;
		     progressDialog = new ProgressFormatDialog( context);
		     progressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
		     progressDialog.setTitle(title);
		     fileDownLoader = new FileDownLoaderUtil(handler, url);
		     progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName() + " 下载中... ");
		     progressDialog.setDMax(fileDownLoader.getFileSize());
		     progressDialog.setCancelable(false);
		     progressDialog.show();
		     fileDownLoader.fileDownLoad();
		}
	}
	
	/**
	 * Without a Looper argument it runs on the constructing thread; codes 1 and 2 assume a
	 * progress download has set progressDialog and fileDownLoader.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				int size = data.getInt("size");
				progressDialog.setDProgress(size);
				break;

			case 2: // 下载完成
				progressDialog.setMessage("文件下载完成" );
				progressDialog.dismiss();
				// The activity is finished before installUpdateApk is called with it.
				activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
				
			case -1: // 下载失败;
				progressDialog.dismiss(); 
				ApplicationDialogUtils.this.creatCommonDialog(ApplicationDialogUtils.Dialog_Type_Info,
						"当前网络不稳定，请稍后再试!",activity);
				// Set after the error dialog is created; the flag is read only later, when OK is
				// clicked.
				isFinishActivity=true;
				break;

			}
		
		}
	};	
}
