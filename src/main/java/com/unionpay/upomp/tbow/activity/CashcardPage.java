/*
 * Drives the cash-card payment panel inside PayActivity. The constructor binds the panel's views
 * and hands each button a listener built with this page; onStart shows the panel and onClose hides
 * it. A bank-list request is started by getCashcardList, and when the activity reports the
 * connection finished, netConnectFinish turns the result into a single-choice dialog. The request
 * is shared with the activity through activity.mGet_Bank_List. Each network, timeout and resume
 * callback returns early unless onStart has set isVisibleThis.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.unionpay.upomp.tbow.network.upay.UPay_6_1_Get_Bank_List;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

public class CashcardPage {
	PayActivity activity;

	private RelativeLayout layoutCashcard;

	Button btnCardType;

	EditText editCardNumber;

	private Button btnPassword;

	private Button btnOk;

	private Button btnCancel;

	protected ImageVerifyCodeView mImageVerifyCode1;

	/**
	 * View ids for the edit field, the image and the progress bar, passed in that order to
	 * ImageVerifyCodeView.
	 */
	private int[] verifyCodeIds = new int[] {
			MyBaseActivity.getResourceId("id", "editText_cashcard_verify_code1"),
			MyBaseActivity.getResourceId("id", "imageView_cashcard_verify_code1"),
			MyBaseActivity.getResourceId("id", "progressBar_cashcard_verify_code1") };

	protected boolean isVisibleThis = false;

	/**
	 * PIN copied from the password keyboard in onResume; stays null until a keyboard result
	 * arrives.
	 */
	char[] password = null;

	/**
	 * Starts as the raw TextAll entry, and the constructor replaces it with the DES3-decrypted
	 * text; if decryption throws, the raw value remains the title.
	 */
	private String cashcardTitle = TextAll.Text_Pay_Info[3];

	/**
	 * Despite its name, showBankChoice overwrites this with the number of banks in the list.
	 */
	int selectedBankIndex = -1;

	protected boolean isGetGet_Bank_List = false;

	public CashcardPage(PayActivity ac) {
		activity = ac;
		try {
			cashcardTitle = DES3.decryptDES(TextAll.Text_Pay_Info[3], PayActivity.MyKey3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		layoutCashcard = (RelativeLayout) activity.findViewById(MyBaseActivity
				.getResourceId("id", "layout_tbow_cashcard1"));
		mImageVerifyCode1 = new ImageVerifyCodeView(activity, verifyCodeIds);
		btnCardType = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_cashcard_card_type"));
		editCardNumber = (EditText) activity.findViewById(MyBaseActivity
				.getResourceId("id", "ediText_tbow_cashcard_cardNumber"));
		activity.bankCardNumAddSpace(editCardNumber);
		btnPassword = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_cashcard_card_password"));
		btnOk = (Button) activity.findViewById(MyBaseActivity.getResourceId(
				"id", "btn_tbow_cashcard_ok"));
		btnCancel = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_cashcard_cancel"));

		btnCardType.setOnClickListener(new LoadCashCardListListener(this));

		btnPassword.setOnClickListener(new CardPasswordClickListener(this));

		btnOk.setOnClickListener(new CreateCashCardOrderListener(this));

		btnCancel.setOnClickListener(new BackPressedClickListener(this));

	}

	/**
	 * Item pre-checked in the bank dialog; -1 means no item is checked when it opens.
	 */
	int bankListIndex = -1;

	final void showBankChoice() {
		// An empty list gives a toast and no dialog. With three banks, choice holds three
		// getPanBank names at indexes 0 to 2.
		selectedBankIndex = activity.mGet_Bank_List.arrayBankCardList.size();
		if (selectedBankIndex == 0) {
			activity.ToastInfoDES3(TextAll.ToastInfoText[41]);
			return;
		}
		String[] choice = new String[selectedBankIndex];
		for (int i = 0; i < selectedBankIndex; i++) {
			choice[i] = activity.mGet_Bank_List.arrayBankCardList.get(i).getPanBank();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
		builder.setTitle(PayActivity.getTitleName(17));
		builder.setSingleChoiceItems(choice, bankListIndex, new SelectStringDialogListener(this, choice));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void connectErrorManage() {
		if (!isVisibleThis) {
			return;
		}
	}

	public void connectErrorManage_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		if (mImageVerifyCode1.isFinishURL()) {
			mImageVerifyCode1.setFinishURL();
		}
	}

	/**
	 * An existing request object in the activity is reused. If startNetConnect refuses, the
	 * request is dropped so the next call builds a fresh one, and the flag stays false so
	 * netConnectFinish ignores any outcome.
	 */
	protected void getCashcardList() {
		if (activity.mGet_Bank_List == null) {
			activity.mGet_Bank_List = new UPay_6_1_Get_Bank_List("02");
		}

		if (activity.startNetConnect(activity.mGet_Bank_List)) {
			isGetGet_Bank_List = true;
		} else {
			activity.mGet_Bank_List = null;
		}
	}

	/**
	 * Acts only on a request this page started. Success opens the dialog; failure toasts
	 * getRespDesc unless isMyCancel is set. Either way the progress is closed and the flag
	 * cleared, so a later finish is not taken as a bank-list result.
	 */
	protected void netConnectFinish() {
		if (!isVisibleThis) {
			return;
		}
		if (isGetGet_Bank_List) {
			if (activity.mGet_Bank_List.getIsRequestOk()) {
				showBankChoice();
			} else {
				// 获取银行列表失败。
				if (!activity.mGet_Bank_List.isMyCancel) {
					activity.ToastInfo(activity.mGet_Bank_List.getRespDesc());
				}
			}
			activity.netConnectProgressCancel();
			isGetGet_Bank_List = false;
		}
	}

	protected void netConnectFinish_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		if (mImageVerifyCode1.isFinishURL()) {
			Common.logI("mImageVerifyCode1", "setFinishURL");
			mImageVerifyCode1.setFinishURL();
		}
	}

	protected void onClose() {
		layoutCashcard.setVisibility(View.GONE);
		isVisibleThis = false;
		mImageVerifyCode1.onClosed();

	}

	/**
	 * The PIN is taken only when isChangePasswordOk is set: passwordCharLength chars are copied
	 * and one asterisk is shown per char, so four chars show "****". Clearing the flag means a
	 * result is consumed once.
	 */
	protected void onResume() {
		if (!isVisibleThis) {
			return;
		}
		activity.titleBar_name.setText(PayActivity.getTitleName(1));

		if (PasswordKeyboardActivity.isChangePasswordOk) {
			password = new char[PasswordKeyboardActivity.passwordCharLength];
			String showPassword = "";
			for (int i = 0; i < password.length; i++) {
				password[i] = PasswordKeyboardActivity.passwordChar[i];
				showPassword += "*";
			}
			btnPassword.setText(showPassword);
			PasswordKeyboardActivity.isChangePasswordOk = false;
		}
		// The static buffer is filled with '9' and its length zeroed on every visible resume, even
		// when nothing was copied, so the typed PIN does not stay in it.
		for (int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++) {
			PasswordKeyboardActivity.passwordChar[i] = '9';
		}
		PasswordKeyboardActivity.passwordCharLength = 0;
	}

	public void onStart() {

		// isVisibleThis is set after activity.onClose(), so if that call also closes this page,
		// the page still ends up visible. Only the cash-card tab button is left selected.
		activity.onClose();
		isVisibleThis = true;
		activity.titleBar_name.setText(PayActivity.getTitleName(1));

		layoutCashcard.setVisibility(View.VISIBLE);
		activity.m_Button_auth.setSelected(false);

		activity.m_Button_quick.setSelected(false);
		activity.m_Button_cashcard.setSelected(true);
		mImageVerifyCode1.onStart();
		activity.setTitle_info2(0, cashcardTitle);
	}

	public void timeoutManage() {
		if (!isVisibleThis) {
			return;
		}
	}

	public void timeoutManage_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		if (mImageVerifyCode1.isFinishURL()) {
			mImageVerifyCode1.setFinishURL();
		}
	}
}
