/*
 * Shows the bundled raw "readme" resource as text. onCreate reads it in 1024-byte chunks into a
 * buffer, decodes all the bytes as UTF-8 and puts the result in tv_content.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UserProtocolActivity extends BaseNetActivity {

	private TextView contentText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_userprotocal"));
		contentText=(TextView)findViewById(MyBaseActivity.getResourceId("id", "tv_content"));
		
		String result="";
		try {
			InputStream in = getResources().openRawResource(MyBaseActivity.getResourceId("raw", "readme"));
			byte[] buffer = new byte[1024];
			int temp = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((temp = in.read(buffer)) != -1) {
				baos.write(buffer, 0, temp);
			}
			// Decoding only after all bytes are collected keeps any multi-byte character split
			// across two chunks intact.
			result = new String(baos.toByteArray(), "UTF-8");
			baos.close();
			in.close();
		} catch (Exception e) {
			// On any failure, result stays "", so the view is set to empty text after the toast.
			ToastInfoDES3(TextAll.ToastInfoText[45]);
			e.printStackTrace();
		}
		contentText.setText(result);

	}
	@Override
	public void onMyBackPressed() {
		super.onMyBackPressed();
	}

}
