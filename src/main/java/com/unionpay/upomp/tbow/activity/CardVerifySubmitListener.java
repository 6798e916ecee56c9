/*
 * Registration submit handler. After checkRegisterInput passes, it takes the security question
 * from the custom text field or from the button text, then calls checkUserNameRepeated.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 注册页面验证信息按钮事件监听器
 */
final class CardVerifySubmitListener implements OnClickListener {

    private UserRegisterActivity owner;

    CardVerifySubmitListener( UserRegisterActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        if (owner.checkRegisterInput()) {

            // The custom question is used only while securityTextLayout is visible; otherwise the
            // text of securityTextButton is used.
            if (owner.securityTextLayout.getVisibility() == View.VISIBLE) {

                owner.securityQuestion = owner.userDefinedQuestionInput.getText().toString();
                owner.checkUserNameRepeated();

            } else {

                owner.securityQuestion = owner.securityTextButton.getText().toString();
                owner.checkUserNameRepeated();

            }

        }

    }

}
