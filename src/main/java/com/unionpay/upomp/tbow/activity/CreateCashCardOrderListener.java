/*
 * Builds a one-off card record from the cash-card page and submits it as a type "3" order when the
 * bank choice, card number, password and verify code all pass.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_User;

/*
 * 无存储卡支付
 */
final class CreateCashCardOrderListener implements
		View.OnClickListener
{
	private CashcardPage owner = null;
	
	CreateCashCardOrderListener( CashcardPage cashcard )
	{
		owner = cashcard;
	}

	@Override
	public final void onClick( View v )
	{
		// 开始支付
		if ( ( owner.selectedBankIndex > 0 ) && ( owner.bankListIndex != -1 ) )
		{
			// 银行卡信息
			UPay_User bankCard = new UPay_User();
			bankCard.Name = "";
			bankCard.Password = null;
			bankCard.panDate = "";
			bankCard.cvn2 = null;
			// Spaces are removed so a grouped entry such as "1234 5678" becomes "12345678" before
			// it is validated.
			bankCard.pan = owner.editCardNumber.getText().toString().replaceAll( " " , "" ).toCharArray();
			bankCard.cardPass = owner.password;
			bankCard.ValidateCode = owner.mImageVerifyCode1.getEnterVerifyCode();
			// && stops at the first failing check, so later validators are not called.
			if ( ( owner.activity.viableCashCardNumber( bankCard.pan ) )
					&& ( owner.activity.viableBankCardPassword( bankCard.cardPass ) )
					&& ( owner.activity.viableVerifyCode( bankCard.ValidateCode ) ) )
			{
				// 调用与充值用到银行卡支付方式
				owner.activity.create_Order_Pay( "3" , bankCard , PayActivity.mMerchantOrder );
			}
		}
		else
		{
			// Reached when selectedBankIndex is 0 or less, or when bankListIndex is -1 because no
			// bank was chosen.
			owner.activity.ToastInfoDES3( TextAll.ToastInfoText[41] );
		}
	}
}
