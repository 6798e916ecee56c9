/*
 * Opens SecurityActivity when the no-broker view is tapped on the security edit screen, caching
 * the activity from the click parameters on first use.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.SecurityActivity;
import com.talrilia.spotdazong.SecurityEditActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.HashMap;

public class SecurityEditEventImpl extends SystemMenuBasicEventImpl {
	private SecurityEditActivity activity;
	public void onClickNoBrokerView(View view, HashMap<String, Object> param) {
		if(this.activity == null){
			this.activity = (SecurityEditActivity) param.get("activity");
		}
		activity.moveNextActivity(SecurityActivity.class, null);
	}
}
