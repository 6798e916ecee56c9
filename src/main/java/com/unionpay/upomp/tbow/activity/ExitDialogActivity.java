/*
 * Drives the quick payment panel inside a PayActivity. The constructor binds the panel's views and
 * click listeners. onStart then shows either the login layout or, for a user who is already logged
 * in, starts the bound card query. Network completions arrive through netConnectFinish. After a
 * successful login it calls toggleBindCardQuery twice: once to send the card list request, and
 * again on the next completion to show the first card, the no-card layout or the failure layout.
 * The bindCardRequesting flag picks which of the two phases runs, and isVisibleThis makes the
 * callbacks and onResume return early while the panel is closed.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.network.upay.UPay_6_5_Bind_Bank_Card_List;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_BankCard;

//quick payment panel: login, bound bank card list and SMS check
public class ExitDialogActivity {
	
	AutoCompleteTextView userNameInput;
	
	private Button registerButton;       //open register activity
	private Button passwordButton;       //start keyboard
	private Button forgetPasswordButton;
	private Button nextButton;           //login
	private Button cancelButton;
	
	//no bank card existing
	private Button addBankCardButton; 
	private Button noBankCardReturnButton;
	//cannot get bank card info
	private Button bankCardListAgainButton;
	private Button bankCardListFailReturnButton;
	
	/**
	 * Verify code helper built over the three views in verifyCodeViewIds; it is restarted after a
	 * failed login and closed by onClose.
	 */
	protected ImageVerifyCodeView mImageVerifyCode1;
    /**
     * Ids for the verify code input, image and progress bar, looked up by name; field initializers
     * run before the constructor body, so these are ready when it builds mImageVerifyCode1.
     */
    private int[] verifyCodeViewIds = {
    		MyBaseActivity.getResourceId("id", "editText_quick_verify_code1"),
    		MyBaseActivity.getResourceId("id", "imageView_quick_verify_code1"),
    		MyBaseActivity.getResourceId("id", "progressBar_quick_verify_code1")
    };
	
    /**
     * The four layouts that toggleBindCardQuery, onStart and onClose switch between: no bound
     * card, card list failure, login form (quickLayout1) and card confirmation (quickLayout2).
     */
    private RelativeLayout noBankCardLayout;
	private RelativeLayout bankCardListFailLayout;
	private RelativeLayout quickLayout1;
	 private RelativeLayout quickLayout2;
	
	/**
	 * When non-null, netConnectFinish treats completions as following a login; this class clears
	 * it only after a failed login, so after a success it stays set and the later card list
	 * completion takes the same route.
	 */
	UPay_5_2_Login loginRequest;
	/**
	 * Created by toggleBindCardQuery and set to null by onClose; showChangeBankCardDialog reads
	 * its card list, so it must still be held then.
	 */
	UPay_6_5_Bind_Bank_Card_List bindCardListRequest;
	/**
	 * The card shown on the confirmation layout, set by showSelectedCard.
	 */
	UPay_BankCard selectedBankCard;
	
	/**
	 * Set by onStart and cleared by onClose; while false the network callbacks and onResume do
	 * nothing.
	 */
	protected boolean isVisibleThis = false;
	/**
	 * Read by PayTypeClickListener to choose where to go back to: payItAuth when true,
	 * payItCashcard when false.
	 */
	protected boolean isFormAuth = true;
	
	/**
	 * Every view is looked up by resource name in the host activity, so that activity's content
	 * view must already hold all these ids; a missing one leaves a null field and the
	 * setOnClickListener calls below would throw.
	 */
	public ExitDialogActivity(PayActivity activity)
	{
		this.activity = activity;
		
	    // Replaces the field's raw initial value with its decrypted form using MyKey3; if
	    // decryption throws, the trace is printed and the raw value stays.
	    try {
			payInfoTitle = DES3.decryptDES(TextAll.Text_Pay_Info[2], PayActivity.MyKey3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//layouts
		int layout_noBankCard_id = MyBaseActivity.getResourceId("id", "layout_tbow_quick_noBankCard");
		noBankCardLayout = 
			(RelativeLayout) this.activity.findViewById(layout_noBankCard_id);
		
		int layout_bankCardFail_id = MyBaseActivity.getResourceId("id", "layout_tbow_quick_BankCardList_fail");
		bankCardListFailLayout = 
			(RelativeLayout) this.activity.findViewById(layout_bankCardFail_id);
		
		int layout_quick1_id = MyBaseActivity.getResourceId("id", "layout_tbow_quick1");
		quickLayout1 = 
			(RelativeLayout) this.activity.findViewById(layout_quick1_id);
		
		int layout_quick2_id = MyBaseActivity.getResourceId("id", "layout_tbow_quick2");
	    quickLayout2 = 
	    	(RelativeLayout) this.activity.findViewById(layout_quick2_id);
	    
	    int autoCompleteTextView_Id =  MyBaseActivity.getResourceId("id", "editText_tbow_quick_useName");
		userNameInput = (AutoCompleteTextView) this.activity.findViewById(autoCompleteTextView_Id);
		
		int btnRegister_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_register");
		registerButton = (Button) this.activity.findViewById(btnRegister_Id);
		
		int btnKeyboard_Id = MyBaseActivity.getResourceId("id", "btn_editText_tbow_quick_password");
		passwordButton = (Button) this.activity.findViewById(btnKeyboard_Id);
		
		int btnForgetPassword_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_forget_password");
		forgetPasswordButton = (Button) this.activity.findViewById(btnForgetPassword_Id);
		
		int btnNext_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick1_next");
		nextButton = (Button) this.activity.findViewById(btnNext_Id);
		
		int btnCancel_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick1_cancel");
		cancelButton = (Button) this.activity.findViewById(btnCancel_Id);
		
		int addBankCard_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_add_bankCard");
		addBankCardButton = (Button) this.activity.findViewById(addBankCard_Id);
		
		int noBankCardButton_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_noBankCard_return");
		noBankCardReturnButton = (Button) this.activity.findViewById(noBankCardButton_Id);
		
		int bankCardListAgainButton_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_bankCardList_again");
		bankCardListAgainButton = (Button) this.activity.findViewById(bankCardListAgainButton_Id);
		
		int bankCardListFailButton_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_bankCardList_fail_return");
		bankCardListFailReturnButton = (Button) this.activity.findViewById(bankCardListFailButton_Id);
		
		//quick2
		int payBankCardNumber1_Id = MyBaseActivity.getResourceId("id", "textView_tbow_quick_payBankCard_number1");
		payBankCardNumberView = (TextView) this.activity.findViewById(payBankCardNumber1_Id);
		
		int otherBankCardButton_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_other_bankCard");
		otherBankCardButton = (Button) this.activity.findViewById(otherBankCardButton_Id);
		
		int motileNumberTextView_Id = MyBaseActivity.getResourceId("id", "textView_tbow_quick_moblie_number");
		mobileNumberView = (TextView) this.activity.findViewById(motileNumberTextView_Id);
		
		int noteCheckoutEditText_Id = MyBaseActivity.getResourceId("id", "editText_tbow_quick_note_checkout");
		noteCheckoutInput = (EditText) this.activity.findViewById(noteCheckoutEditText_Id);
		
		int btn_tbowQuickNoteCheckout_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick_note_checkout");
		btn_tbow_quick_note_checkout = (Button) this.activity.findViewById(btn_tbowQuickNoteCheckout_Id);
		
		int btn_tbow_quick2_ok_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick2_ok");
		quick2OkButton = (Button) this.activity.findViewById(btn_tbow_quick2_ok_Id);
		
		int btn_tbow_quick2_cancel_Id = MyBaseActivity.getResourceId("id", "btn_tbow_quick2_cancel");
		quick2CancelButton = (Button) this.activity.findViewById(btn_tbow_quick2_cancel_Id);
	    
	    //verify code image
		mImageVerifyCode1 = new ImageVerifyCodeView(this.activity, verifyCodeViewIds);
	    
		//listener
		passwordButton.setOnClickListener(new PasswordKeyboardClickListener(this));
		// Each listener gets this panel, so it can reach the shared fields and the host activity.
		nextButton.setOnClickListener(new LoginClickListener(this));
		cancelButton.setOnClickListener(new BackButtonClickListener(this));
		registerButton.setOnClickListener(new OpenUserRegisterClickListener(this));
		forgetPasswordButton.setOnClickListener(new UserMainClickListener(this));
		otherBankCardButton.setOnClickListener(new ActivityClickForwarder(this));
		btn_tbow_quick_note_checkout.setOnClickListener(new SendQuickSmsClickListener(this));
		quick2OkButton.setOnClickListener(new ConfirmPayClickListener(this));
		quick2CancelButton.setOnClickListener(new BackClickListener(this));
		addBankCardButton.setOnClickListener(new AddCardClickListener(this));
		noBankCardReturnButton.setOnClickListener(new PayButtonClickListener(this));
		bankCardListAgainButton.setOnClickListener(new ResetClickListener(this));
		bankCardListFailReturnButton.setOnClickListener(new PayTypeClickListener(this));
				
		//autocompleteTextview
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity.mContext,
		android.R.layout.simple_dropdown_item_1line, BaseTabActivity.oldUserName);
		// Offers earlier user names from BaseTabActivity.oldUserName in a one-line drop-down.
		userNameInput.setAdapter(adapter);
	}
	
	/**
	 * Filled by onResume from PasswordKeyboardActivity.passwordChar, so the typed characters are
	 * kept after that static buffer is wiped.
	 */
	char[] passwordChars = null;//for restore buffer
	PayActivity activity;
	
	//service info
	private String payInfoTitle = TextAll.Text_Pay_Info[2];
	
	//quick2
	EditText noteCheckoutInput;
	private TextView payBankCardNumberView;
	private Button otherBankCardButton;
	private TextView mobileNumberView;
	protected Button btn_tbow_quick_note_checkout;
	private Button quick2OkButton;
	private Button quick2CancelButton;
	
	//bindcardList
	boolean bindCardRequesting = false;
	/**
	 * Position of the radio button that is checked when the change card dialog opens; it starts at
	 * 0.
	 */
	int selectedCardIndex = 0;
	
	/**
	 * Works in two phases. Example with three bound cards: the first call sends the request and
	 * sets the flag. When the request is done, the second call shows card 0 and shows quickLayout2
	 * with the other card button visible. It also hides the login and failure layouts and clears
	 * the flag. With one card the button is hidden, and with none noBankCardLayout appears
	 * instead.
	 */
	final void toggleBindCardQuery()
	{
		if(bindCardRequesting)
		{
			//request finished
			this.activity.netConnectProgressCancel();
			
			if(this.bindCardListRequest.getIsRequestOk())
			{
				if(bindCardListRequest.arrayBindBankCardList.size() > 0)
				{					
					UPay_BankCard bankCard = (UPay_BankCard) bindCardListRequest.arrayBindBankCardList.get(0);
					this.showSelectedCard(bankCard);
					
					quickLayout2.setVisibility(View.VISIBLE);
					if(bindCardListRequest.arrayBindBankCardList.size() == 1) this.otherBankCardButton.setVisibility(View.GONE);
					else this.otherBankCardButton.setVisibility(View.VISIBLE);
				}
				else
				{
					//without bindCard
					noBankCardLayout.setVisibility(View.VISIBLE);
				}
				
				quickLayout1.setVisibility(View.GONE);				
				bankCardListFailLayout.setVisibility(View.GONE);
			}
			else
			{
				// A failed or cancelled request brings up the failure layout; the message toast is
				// skipped when isMyCancel is set.
				if(!this.bindCardListRequest.isMyCancel) this.activity.ToastInfo(this.bindCardListRequest.getRespDesc());
				bankCardListFailLayout.setVisibility(View.VISIBLE);
			}
			
			// Cleared for every result, so the next call sends a new request.
			bindCardRequesting = false;			
		}
		else
		{
			// Only sends the request; its result is handled by the next call of this method.
			bindCardListRequest = new UPay_6_5_Bind_Bank_Card_List(PayActivity.mUPay_User, PayActivity.MyKey4);
			
			this.activity.startNetConnect(bindCardListRequest);
			
			bindCardRequesting = true;
			
			//先处理登录的相关的显示
			this.activity.layout_tbow_pay_title_info2.setVisibility(View.GONE);
		    this.activity.layout_tbow_pay_title_info1.setVisibility(View.VISIBLE);
			// A fixed prefix followed by the shared user's Welcome value.
			this.activity.text_tbow_pay_title_welcome_word.setText("\u9875\u9762\u6b22\u8fce\u8bed\uff1a" 
					+ PayActivity.mUPay_User.Welcome);
			
			quickLayout1.setVisibility(View.GONE);
			bankCardListFailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	//the flag is always cleared, whatever is passed
	static void resetBindCardRequesting(ExitDialogActivity owner, boolean requesting)
	{
		owner.bindCardRequesting = false;
	}
	
	/**
	 * Joins panBank, a type label for panType "00" or "01" (empty for any other), the last four
	 * characters of pan and a suffix when isDefault is "1". For example, pan "1234567890123456"
	 * adds "3456". pan needs at least four characters or substring throws, and panType and
	 * isDefault must be non-null.
	 */
	static String formatCardName(UPay_BankCard bankCard)
	{
		String name1 = bankCard.panBank;
		String name2 = "";
		if (bankCard.panType.equals("00")) {
			name2 = "\u501f\u8bb0\u5361";
		} else if (bankCard.panType.equals("01")) {
			name2 = "\u4fe1\u7528\u5361";
		}
		
		//尾号
		String name3 = String.valueOf(bankCard.pan);
		name3 = name3.substring(name3.length() - 4);
		
		String name4 = bankCard.isDefault.equals("1") ? "(\u9ed8\u8ba4)" : "";
		
		return name1 + name2 + name3 +  name4;
	}
	
	
	/**
	 * Stores the card as selectedBankCard and fills the card label and a masked mobile number. The
	 * mask keeps characters 0 to 2 and everything from index 8, so "12345678901" shows as
	 * "123*****901". mobileNumber must have at least 8 characters or substring throws.
	 */
	final void showSelectedCard(UPay_BankCard bankCard)
	{
		this.selectedBankCard = bankCard;
		
		//bank name
		String str = formatCardName(bankCard);
		payBankCardNumberView.setText(str);
				
		//mobile number
		String mobile = bankCard.mobileNumber.substring(0, 3) + "*****" + bankCard.mobileNumber.substring(8);
		mobileNumberView.setText(mobile);			
	}
	
	//dialog listing all bound cards to choose another one
	static void showChangeBankCardDialog(ExitDialogActivity owner)
	{
		// Reads bindCardListRequest, which onClose sets to null, so this only works while a card
		// list result is held.
		int size = owner.bindCardListRequest.arrayBindBankCardList.size();
		String[] cardNames = new String[size];
		int layout_changeCard_id = MyBaseActivity.getResourceId("layout", "upomp_tbow_it_quick_change_bankcard_list");
		ViewGroup dialogView = (ViewGroup) owner.activity.mInflater.inflate(layout_changeCard_id, null);
		RadioGroup cardRadioGroup = (RadioGroup) dialogView.findViewById(MyBaseActivity.getResourceId("id", "cardradiogroup"));
		Button addCardButton = (Button) dialogView.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_add_card"));
		for(int i = 0; i < size; i++)
		{
			RadioButton cardButton = new RadioButton(owner.activity.mContext);
			cardNames[i] = formatCardName((UPay_BankCard) owner.bindCardListRequest.arrayBindBankCardList.get(i));
			cardButton.setText(cardNames[i]);
			// The id equals the card's position in arrayBindBankCardList, so a checked id points
			// back to its card.
			cardButton.setId(i);
			if(i == owner.selectedCardIndex)
			{
				cardButton.setChecked(true);
			}
			// -2 is WRAP_CONTENT for both width and height.
			cardRadioGroup.addView(cardButton, new RadioGroup.LayoutParams(-2, -2));
		}
		AlertDialog dialog = new AlertDialog.Builder(owner.activity.mContext).setView(dialogView).create();
		dialog.show();
		// The listeners are attached after show; they only react to later taps, so this order
		// loses no events.
		cardRadioGroup.setOnCheckedChangeListener(new BankCardCheckListener(owner, dialog));
		addCardButton.setOnClickListener(new ExitNavigateClickListener(owner, dialog));
	}
	
	public void connectErrorManage()
	{
		if(!this.isVisibleThis) return;
	}
	
	public void connectErrorManage_NetVerifyCode()
	{		
		if(!this.isVisibleThis) return;
		// Error, finish and timeout of a verify code request all run this same check.
		if(this.mImageVerifyCode1.isFinishURL())
		{
			this.mImageVerifyCode1.setFinishURL();
		}
	}
	
	protected void netConnectFinish()
	{
		if(!this.isVisibleThis) return;
		
		//isLogin
		if(this.loginRequest != null)
		{
			if(this.loginRequest.getIsRequestOk())
			{
				this.activity.setUserIsLogin(true);
				this.toggleBindCardQuery();
			}
			else
			{
				if(!this.loginRequest.isMyCancel) this.activity.ToastInfo(this.loginRequest.getRespDesc());
				
				// On a failed login the progress is closed, the login state cleared and
				// loginRequest dropped, and the verify code is started again for the next try.
				this.activity.netConnectProgressCancel();
				this.activity.setUserIsLogin(false);
				this.loginRequest = null;
				this.mImageVerifyCode1.onStart();
			}
		}
		else
		{
			// Reached when the panel was opened already logged in, so only the card list result
			// needs handling.
			if(this.activity.getUserIsLogin())
				this.toggleBindCardQuery();
		}
	}
	
	protected void netConnectFinish_NetVerifyCode()
	{
		if(!this.isVisibleThis) return;
		if(this.mImageVerifyCode1.isFinishURL())
		{
			this.mImageVerifyCode1.setFinishURL();
		}
	}
	
	/**
	 * Hides all four layouts, marks the panel hidden so the callbacks stop, drops the card list
	 * request and closes the verify code helper.
	 */
	protected void onClose()
	{
		//layout
		noBankCardLayout.setVisibility(View.GONE);
		bankCardListFailLayout.setVisibility(View.GONE);
		quickLayout1.setVisibility(View.GONE);
		quickLayout2.setVisibility(View.GONE);
		
		this.isVisibleThis = false;
		
		this.bindCardListRequest = null;
		
		this.mImageVerifyCode1.onClosed();
	}
	
	protected void onResume()
	{
		if(!this.isVisibleThis) return;
		
		this.activity.titleBar_name.setText(PayActivity.getTitleName(2)); 
		
		//restore password change
		if(PasswordKeyboardActivity.isChangePasswordOk)
		{
			// When the keyboard screen reports a new password, its passwordCharLength characters
			// are copied and the button shows one '*' for each, so six characters give "******".
			// The flag is reset so that copy happens once per entry.
			this.passwordChars = new 
			    char[PasswordKeyboardActivity.passwordCharLength];
			PasswordKeyboardActivity.isChangePasswordOk = false;
			String newPasswordText = "";//password char*
			for(int i = 0; i < this.passwordChars.length; i++)
			{
				this.passwordChars[i] = PasswordKeyboardActivity.passwordChar[i];
				newPasswordText += "*";
			}
			passwordButton.setText(newPasswordText);
		}		
		
		//restore
		for(int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++)
		{
			// The whole shared buffer is overwritten with '9' and its length set to 0 on every
			// resume, whether or not a password was copied, so no typed characters remain in the
			// static buffer.
			PasswordKeyboardActivity.passwordChar[i] = '9';
		}
		PasswordKeyboardActivity.passwordCharLength = 0;
	}	
	
	public void onStart()
	{
    	// The host's onClose runs before this panel is marked visible and the quick tab button is
    	// selected.
    	this.activity.onClose();
		this.isVisibleThis = true;
    	
    	this.activity.titleBar_name.setText(PayActivity.getTitleName(2));    	
		this.activity.m_Button_auth.setSelected(false);
		this.activity.m_Button_quick.setSelected(true);
		this.activity.m_Button_cashcard.setSelected(false);
    	
		if(this.activity.getUserIsLogin())
		{
			// Clearing the flag makes the toggle below take its first phase and send a new card
			// list request.
			this.bindCardRequesting = false;
			
			//already logged in
			this.toggleBindCardQuery();
		}
		else
		{
			// Not logged in: only the login layout is shown, the verify code is started and the
			// title info shows payInfoTitle.
			quickLayout1.setVisibility(View.VISIBLE);
			
			quickLayout2.setVisibility(View.GONE);
			noBankCardLayout.setVisibility(View.GONE);
			bankCardListFailLayout.setVisibility(View.GONE);
			
			this.mImageVerifyCode1.onStart();
			
			this.activity.setTitle_info2(0, this.payInfoTitle);
			}
    	}
	
	public void timeoutManage()
	{
		if(!this.isVisibleThis) return;
	}
	
	public void timeoutManage_NetVerifyCode()
	{
		if(!this.isVisibleThis) return;
		if(this.mImageVerifyCode1.isFinishURL())
		{
			this.mImageVerifyCode1.setFinishURL();
		}
	}
}
