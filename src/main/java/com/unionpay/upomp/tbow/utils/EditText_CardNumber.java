package com.unionpay.upomp.tbow.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field, inflated from the layout. The grouping of the digits is added by
 * BaseTabActivity.bankCardNumAddSpace.
 */
public class EditText_CardNumber extends EditText {

	/**
	 * Layout inflation calls this two-argument constructor, so inflating the class from XML fails
	 * without it.
	 */
	public EditText_CardNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
