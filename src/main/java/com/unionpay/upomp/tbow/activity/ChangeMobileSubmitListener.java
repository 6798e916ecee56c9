/*
 * Phone-change submit handler. It checks the password, the old number, the new number and the SMS
 * code in that order. It then copies the values to the shared static user and sends a
 * change-number request.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_6_Change_Mobile_Number;
import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * @func 修改手机号码标签页提交监听器
 */
final class ChangeMobileSubmitListener implements OnClickListener {

    private ChangeUserInfoActivity owner;

    ChangeMobileSubmitListener( ChangeUserInfoActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

        /*------------------------------------------------------------------检验表单------------------------------------------------------------------*/
		if (owner.viableLoginUserPW( owner.changePhonePassChars )) {

			// Only the two number checks show a toast here: text 56 for the old number and 57 for
			// the new one. The password and SMS code checks have no else branch.
			if (owner.viablePhoneNum2( owner.etOldPhoneNum.getText().toString() )) {

				if( owner.viablePhoneNum2( owner.etNewPhoneNum.getText().toString() )){

					if (owner.viableShortMessage( owner.etShortMessageChangePhone.getText().toString() )) {

                        // The old number is checked but not stored. MobileMac takes the SMS code
                        // and NewPassword takes the password chars.
                        ChangeUserInfoActivity.mUPay_User.MobileMac = owner.etShortMessageChangePhone.getText().toString();
                        ChangeUserInfoActivity.mUPay_User.NewMobileNumber = owner.etNewPhoneNum.getText().toString();
                        ChangeUserInfoActivity.mUPay_User.NewPassword = owner.changePhonePassChars;

						owner.changeMobileRequest = new UPay_5_6_Change_Mobile_Number(ChangeUserInfoActivity.mUPay_User);

						if(!owner.startNetConnect(owner.changeMobileRequest)){

							// When the request does not start, the field is left null.
							owner.changeMobileRequest = null;

						}

					}

				}else{

					owner.ToastInfoDES3( TextAll.ToastInfoText[57] );

				}

			} else {

				owner.ToastInfoDES3( TextAll.ToastInfoText[56] );

			}

		}

	}

};
