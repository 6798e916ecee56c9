/*
 * Handles a pick in the question dialog. The last entry switches the register screen to a question
 * the user writes: it shows that input and empties it. Any other entry hides that input and puts
 * the chosen question's text on the button, and the dialog then closes.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

final class SecurityQuestionSelectListener implements
		DialogInterface.OnClickListener {
	private SecurityTextClickListener owner;

	SecurityQuestionSelectListener(SecurityTextClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String str;
		// which is the tapped position, so length - 1 is the last item in the list.
		if (which == (owner.host.securityQuestions.length - 1)) {
			str = "\u81ea\u5b9a\u4e49\u95ee\u9898";
			owner.host.securityTextLayout.setVisibility(RelativeLayout.VISIBLE);
			owner.host.userDefinedQuestionInput.setText("");// restore
		} else {
			str = owner.host.securityQuestions[which].toString();
			owner.host.securityTextLayout.setVisibility(RelativeLayout.GONE);
		}
		owner.host.securityTextButton.setText(str);
		dialog.dismiss();
	}
}
