package com.talrilia.spotdazong.sina;

import android.os.Bundle;

/**
 * Callbacks for each dialog outcome: completion with values, dialog error, user cancellation, or a
 * WeiboException.
 */
public interface WeiboDialogListener {
	
    /**
     * 弹出框成功关闭后会被调用。
     */
    public void onComplete(Bundle values);
    
    /**
     * 在弹出框内发生错误会被调用。
     * @param e 错误的详细信息。 
     */
    public void onError(DialogError e);
    
    /**
     * 在弹出框被用户取消后会被调用。
     */
    public void onCancel();
    /**
     * 在微博出现异常时
     * @param e 异常信息
     */
	public void onWeiboException(WeiboException e);
    
}
