package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class GetPasswordDialogOkListener implements
		DialogInterface.OnClickListener
{
	private Up owner = null;
	
	GetPasswordDialogOkListener( Up resetpass )
	{
		owner = resetpass;
	}
	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		// Um is started only when isFormTab2UserMain is set; owner finishes in both cases.
		if ( Up.isFormTab2UserMain )
		{
			Intent it = new Intent( owner ,
					Um.class );
			owner.startActivity( it );
		}
		owner.finish();
	}// 提示对话框监听器结束
}
