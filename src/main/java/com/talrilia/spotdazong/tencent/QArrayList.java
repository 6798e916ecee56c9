/*
 * A list of name-value pairs that drops any pair whose value QStrOperate.hasValue rejects,
 * returning false instead of adding it.
 */
package com.talrilia.spotdazong.tencent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {
	private static final long serialVersionUID = 1L;

	public QArrayList(){}
	@Override
	public boolean add(NameValuePair nameValuePair) {
		if(QStrOperate.hasValue(nameValuePair.getValue())){
			return super.add(nameValuePair);
		}else{
			return false;
		}
	}
}
