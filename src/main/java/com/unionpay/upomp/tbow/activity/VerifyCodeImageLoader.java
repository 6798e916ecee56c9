/*
 * Background task that downloads the verification code image and then shows it on the UI thread.
 * When ImageVerifyCodeView has no request, it uses an empty URL, and loadImageFromUrl returns null
 * for that, which leads to the fallback drawable. onPostExecute always hides the progress bar and
 * shows the image view.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_10_Image_Checkout_Code;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

final class VerifyCodeImageLoader extends AsyncTask<Object, Object, Object> {
	private ImageVerifyCodeView	verifyView;
	
	VerifyCodeImageLoader(ImageVerifyCodeView imageVerifyCodeView) {
		verifyView = imageVerifyCodeView;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		String verifyNUM_URL = verifyView.verifyCodeRequest == null ? "" : UPay_5_10_Image_Checkout_Code.verifyNum_Url;
		return ImageVerifyCodeView.loadImageFromUrl(verifyNUM_URL);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Drawable Verify_Drawable = (Drawable) result;
		
		super.onPostExecute(Verify_Drawable);
		verifyView.progressBar.setVisibility(View.GONE);
		verifyView.codeImageView.setVisibility(View.VISIBLE);
		// A null result, from any load failure, sets the fallback drawable as the background
		// instead of as the image.
		if (Verify_Drawable == null) {
			int ID = MyBaseActivity.getResourceId("drawable", "upomp_tbow_input_btn_hq_click");
			verifyView.codeImageView.setBackgroundResource(ID);
		} else {
			verifyView.codeImageView.setImageDrawable(Verify_Drawable);
		}
		Common.logE("onPostExecute", "imageView_verify_code VISIBLE");
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
