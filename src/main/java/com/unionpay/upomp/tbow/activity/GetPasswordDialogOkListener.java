package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class GetPasswordDialogOkListener implements
		DialogInterface.OnClickListener
{
	private GetPasswordActivity owner = null;
	
	GetPasswordDialogOkListener( GetPasswordActivity resetpass )
	{
		owner = resetpass;
	}
	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		// LoginActivity is started only when isFormTab2UserMain is set; owner finishes in both cases.
		if ( GetPasswordActivity.isFormTab2UserMain )
		{
			Intent it = new Intent( owner ,
					LoginActivity.class );
			owner.startActivity( it );
		}
		owner.finish();
	}// 提示对话框监听器结束
}
