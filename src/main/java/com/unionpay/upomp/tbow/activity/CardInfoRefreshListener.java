package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 信用卡添加和维护页面点击刷新验证码事件监听器
 */
final class CardInfoRefreshListener implements OnClickListener{
	
	private CardInfoActivity owner;
	
	CardInfoRefreshListener( CardInfoActivity activity ){
		
		this.owner = activity;
		
	}

	@Override
	public final void onClick(View v) {
		
		// All work is done by submitCardInfo on the activity.
		CardInfoActivity.submitCardInfo(owner);
		
	}
	
}
