/*
 * Builds its layout name by putting mylayout_layout ahead of the comma-separated names from the
 * menu base class.
 */
package com.talrilia.spotdazong;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;

public class MyLayoutActivity extends SystemMenuBasicActivity{

	@Override
	public String setLayoutName() {
		return "mylayout_layout"+","+super.setLayoutName();
	}
	
	
}
