/*
 * Web screen for more products, with a back button that finishes the activity. setViewsProperty
 * builds news_url from homePage plus day, size and client query parameters, then calls the base
 * setViewsProperty.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.util.Util;

public class MoreTalriliaProductsWebActivity extends SystemWebViewBasicActivity {
	private RelativeLayout backBtn;

	@Override
	public String setLayoutName() {
		isshowpmd = 1;

		layoutNameId = 2;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		StringBuffer sb = new StringBuffer();

		sb.append(homePage());
		sb.append("?day=");
		// day is 1 only when DAYNIGHT_MODE is 1; any other mode, including -1, sends 0.
		if (Utility.DAYNIGHT_MODE == 1) {
			sb.append("1&size=");
		} else {
			sb.append("0&size=");
		}
		// size takes the web font setting from Util.getWebFontStr.
		sb.append(Util.getWebFontStr());
		news_url = sb.toString();
		news_url += "&client=android";
		// news_url has to be complete before the base setup runs, so the base call comes after it.
		super.setViewsProperty();
		backBtn = (RelativeLayout) viewHashMapObj.get("back");
		backBtn.setOnClickListener(onClick);
		((TextView) viewHashMapObj.get("toptext"))
				.setText(R.string.moreproducts);
	}

	@Override
	public String homePage() {
		return "http://products.example/ui/h5/download.html";
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

}
