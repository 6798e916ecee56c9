/*
 * Manages an image verification code shown with an input box and a progress bar. onStart requests
 * a new code, and setFinishURL loads its image through VerifyCodeImageLoader when the network call
 * ends. onClosed abandons the request. isLoading prevents a second request while one is running
 * and tells the loader whether to fetch.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.unionpay.upomp.tbow.network.upay.UPay_5_10_Image_Checkout_Code;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageVerifyCodeView {
	ImageView					codeImageView;
	ProgressBar					progressBar;
	private EditText			codeEditText;
	private boolean				isLoading;
	private BaseTabActivity		activity;
	UPay_5_10_Image_Checkout_Code	verifyCodeRequest;
	
	/**
	 * idArray must give the ids in this order: input box, code image, progress bar.
	 */
	public ImageVerifyCodeView(BaseTabActivity baseTabActivity, int[] idArray) {
		activity = baseTabActivity;
		codeEditText = (EditText) activity.findViewById(idArray[0]);
		codeImageView = (ImageView) activity.findViewById(idArray[1]);
		progressBar = (ProgressBar) activity.findViewById(idArray[2]);
		// 设置控件的侦听器
		codeImageView.setOnClickListener(new ResumeClickListener(this));
	}

	// 静态方法：传递url地址，加载该地址的图片，并返回一个Drawable对象
	static Drawable loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		Drawable d = null;
		try {
			m = new URL(url);
			// Any malformed URL or IO error, including an empty URL, returns null and leaves the
			// fallback image to VerifyCodeImageLoader.
			i = (InputStream) m.openStream();
			d = Drawable.createFromStream(i, "test");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	// 刷新图片
	public void onStart() {
		if (!isLoading) {
			verifyCodeRequest = new UPay_5_10_Image_Checkout_Code();
			// If the network start is refused, the loader still runs but with a null request, so
			// it uses an empty URL and shows the fallback image.
			if (activity.startNetConnect_NetVerifyCode(verifyCodeRequest)) {
				isLoading = true;
				codeImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				codeEditText.setText("");
			} else {
				new VerifyCodeImageLoader(this).execute(new Void[0]);
				verifyCodeRequest = null;
			}
		}
	}

	// 显示图片，隐藏进度条，并放弃当前的验证码请求
	public void onClosed() {
		codeImageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		isLoading = false;
		if (verifyCodeRequest != null)
			verifyCodeRequest = null;
	}
	
	public String getEnterVerifyCode() {
		return codeEditText.getText().toString();
	}
	
	// 当重新访问网络时，代表是否开始加载的参数
	public boolean isFinishURL() {
		return isLoading;
	}
	
	// 网络访问完毕时加载图片，并结束正在进行的验证码请求
	public void setFinishURL() {
		if (isLoading)
			new VerifyCodeImageLoader(this).execute(new Void[0]);
		// The base activity's verification progress is cancelled only when its current request is
		// this one, so another screen's request is left alone.
		if (activity.myUPayObject == verifyCodeRequest)
			activity.netConnectProgressCancel_NetVerifyCode();
		isLoading = false;
	}
	
	public void setEditText_Focus() {
		codeEditText.requestFocus();
		codeEditText.setFocusableInTouchMode(true);
	}
}
