/*
 * Abstract base for tabbed payment screens. onCreate builds a shared frame with a title bar, a
 * content container and four navigation buttons. The overridden setContentView inflates each
 * subclass layout into that container, and the overridden findViewById searches only that layout,
 * so a subclass must call setContentView after super.onCreate and before looking up any view. The
 * static fields (selected tab, login flag, lock flag, countdown Timer and the activity stack) are
 * shared by every instance, and exitSystem resets them. Most validators report a failure with
 * ToastInfoDES3 and an indexed ToastInfoText entry, then return false.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_User;

import java.util.Stack;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseTabActivity extends NetVerifyCodeActivity {

	protected LinearLayout mLayout; //每个tab单独加载的布局
	protected LinearLayout mContentLayout; //upomp_tbow_tab_main中用于放置tab布局的容器
    protected LayoutInflater mInflater; //用于加载mLayout的内容 
    
	public TextView titleBar_name;

	private ImageButton transactionTab;
	private ImageButton userTab;
	private ImageButton bankCardTab;
	private ImageButton quitButton;
	
	protected static UPay_User mUPay_User;//用户登入使用的消息
	/**
	 * Set by getMessage_Checkout_Code, and set back to null when startNetConnect refuses the
	 * request.
	 */
	public UPay_5_9_Message_Checkout_Code getShortMessage;//短信获取
	
	
	/**
	 * Tab codes read by setImageButtonState; State_Exit is ignored there and leaves the selected
	 * tab unchanged.
	 */
	protected static final int State_Pay = 0;
	protected static final int State_User =1;
	protected static final int State_BankCard = 2;
	protected static final int State_Exit = 3;
	
	/**
	 * Static, so the selected tab carries over to the next tab activity; exitSystem resets it to
	 * State_Pay.
	 */
	static int currentTab = State_Pay;
	protected static boolean LockImageButton = false;
	
	/**
	 * Static login flag shared by all subclasses; it is read and written only through
	 * getUserIsLogin and setUserIsLogin.
	 */
	private static boolean userLoggedIn = false;

	protected static Timer time;
	static
	{
		// A daemon Timer, so its thread does not keep the process alive.
		time = new Timer(true);
	}
	/**
	 * A cancelled Timer cannot schedule again, so it is replaced. Cancelling also stops any
	 * earlier countdown, so one runs at a time. The task fires at once, then every 1000 ms.
	 */
	protected static void btnCountDown(Handler timerHandler)
	{	
		time.cancel();
		time=new Timer(true);
		
		CountdownTimerTask timerTask =new CountdownTimerTask(timerHandler);
		time.schedule(timerTask, 0, 1000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// super.setContentView is called here because this class's own setContentView only adds a
		// child to mContentLayout, which is not yet set.
		super.setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_tab_main"));
		
		// super.findViewById is needed for frame views, since the overridden findViewById searches
		// mLayout, which is still null here.
		titleBar_name = (TextView) super.findViewById(MyBaseActivity.getResourceId("id", "titleBarName"));
		
		mContentLayout = (LinearLayout) super.findViewById(MyBaseActivity.getResourceId("id", "contentLayout"));
		mInflater = LayoutInflater.from(this);
		
		
		transactionTab = (ImageButton) super.findViewById(MyBaseActivity.getResourceId("id", "tab1_transaction")); 
		userTab = (ImageButton) super.findViewById(MyBaseActivity.getResourceId("id", "tab2_user")); 
		bankCardTab = (ImageButton) super.findViewById(MyBaseActivity.getResourceId("id", "tab3_bakcard"));
		quitButton = (ImageButton) super.findViewById(MyBaseActivity.getResourceId("id", "quitapp"));

		transactionTab.setOnClickListener(new TabOneClickListener(this));
		userTab.setOnClickListener(new LoginRouteClickListener(this));
		bankCardTab.setOnClickListener(new Tab3ClickListener(this));

		quitButton.setOnClickListener(new ExitDialogClickListener(this));
	}
	
	/**
	 * Needs at least 6 characters and at least one ASCII letter. With no digit, it also needs a
	 * character that is not a letter. Examples: "abc123" returns true; "abcdef" is all letters, so
	 * false; "abcde!" has 5 letters out of 6, so true; "123456" has no letter, so false. No toast
	 * is shown.
	 */
	protected static boolean viableUserPW(char[] pText)
	{
		int countLatter = 0;
		int countNumber = 0;
		boolean good = false;
		
		if(pText == null)
			return good;
		String text = String.valueOf(pText);
		
		if(text==null || text.equals("") || text.length()<6)
			return good;
		
		for(int i=0;i<text.length();i++)
			if(((text.charAt(i)>='a' && text.charAt(i)<='z') || (text.charAt(i)>='A' && text.charAt(i)<='Z')))
				countLatter++;
		
		for(int i=0;i<text.length();i++)
			if(text.charAt(i)>='0' && text.charAt(i)<='9')
				countNumber++;
		
		if(countLatter==0 && countNumber==0)
			return false;
		else if(countLatter==0)
			return good;
		
		if(countNumber==0)
			if(countLatter==text.length())
				return false;
			else
				return true;
		else
			return true;
	}
	
    /**
     * Accepts a length from 2 to 16 inclusive.
     */
    protected static boolean isGoodWelcomeText(String code)
    {
    	return code != null && !code.equals("") && code.length()>=2 && code.length()<=16; 
    }

	/**
	 * A type of 0 gives the error title and any other value gives the success title. If decryptDES
	 * throws, info stays "" and the dialog still opens with an empty message.
	 */
	protected static void showErrorAlert(Context context, byte type, byte id)
	{
		String header = (type==0) ? "错误" : "成功"; 
		String info = "";
		try {
			info = DES3.decryptDES(TextAll.ToastInfoText[id], MyKey3);
		} catch (Exception e) {
			e.printStackTrace();
		}
        new AlertDialog.Builder(context).setTitle(header)
        .setMessage(info)
        .setPositiveButton("确定", new NoopDialogClickListener()).show();
	}
	
	/**
	 * Checks, for each index i, the first byte of the encoded suffix, which is the first byte of
	 * character i. It returns true at the first byte whose unsigned value exceeds 128. Under
	 * Android's UTF-8 default, every non-ASCII character starts that way; for example "ab中" gives
	 * 0xE4 at i=2, so true.
	 */
	protected static boolean userNameHasChinese(String txt)
	{
		if(txt==null || txt.equals(""))
			return false;
		int len = txt.length();
		for(int i=0;i<len;i++)
		{			
			String sub=txt.substring(i);
			byte[] bs=sub.getBytes();
			if((bs[0] & 0xFF)>128)
				return true;
		}
		return false;
	}
	
	/**
	 * temp must be non-null; "abc" returns "***".
	 */
	protected static String setTextStar(String temp)//返回与temp等长的*串
	{
		String eText = "";
		
		for(int i=0;i<temp.length();i++)
		{
			eText = eText+"*";
		}
		return eText ;
	}
	protected void exitDialog()
	{
        new AlertDialog.Builder(this).setTitle("提示")
        .setMessage("确定退出吗?")
        .setPositiveButton("确定", new ExitDialogListener(this)).setNegativeButton("取消", new IgnoreDialogClickListener(this)).show();
	}
	
	protected boolean getUserIsLogin() {
		return userLoggedIn;
	}

	protected void setUserIsLogin(boolean value) {
		userLoggedIn = value;
	}
	
	/**
	 * Only a state of 0 to 2 reaches the button updates. Exactly the matching tab gets its "_on"
	 * drawable and the other two get "_default". The quit button always gets its default drawable.
	 */
	protected void setImageButtonState(int state)//0支付1用户2银行3退出
	{
		Common.log("state:" + state);

		if (state == State_Exit) {
			return;
		}
		
		currentTab = state ;
		
		int resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_on");
		if(currentTab==State_Pay)
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_on");
			transactionTab.setBackgroundResource(resID);
		}
		else
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav1_default");
			transactionTab.setBackgroundResource(resID);
		}		

		if(currentTab==State_User)
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav2_on");
			userTab.setBackgroundResource(resID);
		}
		else
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav2_default");
			userTab.setBackgroundResource(resID);
		}

		if(currentTab==State_BankCard)
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav3_on");
			bankCardTab.setBackgroundResource(resID);
		}
		else
		{
			resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav3_default");
			bankCardTab.setBackgroundResource(resID);
		}
		
		resID=MyBaseActivity.getResourceId("drawable", "upomp_tbow_nav4_default");
		quitButton.setBackgroundResource(resID);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Requires onCreate to have set mInflater. Each call adds another child to the container,
		// and mLayout refers to the most recent one.
		mLayout = (LinearLayout) mInflater.inflate(layoutResID, null);
		mContentLayout.addView(mLayout);
	}

    /**
     * The argument must be non-null. An empty value, a length other than 11, or a first character
     * other than '1' all show entry 36. Unlike viablePhoneNum, digits are not checked.
     */
    protected final boolean checkout_Moblie(String moblie_num){
        if (moblie_num.equals("")) {
        	ToastInfoDES3(TextAll.ToastInfoText[36]);
            return false;
        }

        if (moblie_num.length() != 11 || !moblie_num.substring(0, 1).equals("1")) {
        	ToastInfoDES3(TextAll.ToastInfoText[36]);
            return false;
        }

        return true;
    }
    
    /**
     * Returns true only when startNetConnect accepts the request. Otherwise getShortMessage is
     * cleared and false is returned; an invalid number returns false before any request is built.
     */
    public final boolean getMessage_Checkout_Code(String _moblie_num, String _userName,
            String _card_name){

        boolean ret=false;
    	if(!checkout_Moblie(_moblie_num))
    			return ret;

        getShortMessage = new UPay_5_9_Message_Checkout_Code(this,_moblie_num, _userName, _card_name, mUPay_User);
        if(startNetConnect(getShortMessage))
        {
        	ret = true;
        }
        else
        {
        	getShortMessage = null;
        }
        return ret;
    }
    
	/**
	 * Accepts exactly 6 characters of any kind; empty input and a wrong length both show entry 3.
	 */
	protected boolean viableShortMessage(String msg)
	{
		boolean good = false;
		if(msg==null || msg.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[3]);
		else if(msg.length()!=6)
			ToastInfoDES3(TextAll.ToastInfoText[3]);
		else
			good = true;
		
		return good;
	}
	protected boolean viableEmail(String str) {
		boolean good=false;
		
		if(str==null || str.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[32]);
		else
		{
			Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			Matcher m = p.matcher(str);
			
			if(m.matches())
				good=true;
			else
				ToastInfoDES3(TextAll.ToastInfoText[11]);
		}
		return good;
	}//验证Email正确性
	/**
	 * Empty input shows entry 2. A length other than 11, a first character other than '1', or any
	 * non-digit shows entry 6. "13800000000" passes.
	 */
	protected boolean viablePhoneNum(String str)
	{
		boolean good=false;
		if(str==null || str.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[2]);
		else if(str.length()!=11 || !str.startsWith("1"))
			ToastInfoDES3(TextAll.ToastInfoText[6]);
		else
		{
			int count=0;
			for(int i=0;i<str.length();i++)
				if(str.charAt(i)>='0' && str.charAt(i)<='9')
					count++;
			
			if(count==str.length())
				good=true;
			else
				ToastInfoDES3(TextAll.ToastInfoText[6]);
		}
		
		return good;
	}//验证电话号码正确性
	/**
	 * Same rules as viablePhoneNum, but with no toast.
	 */
	protected boolean viablePhoneNum2(String str)
	{
		if(str!=null && !str.equals(""))
		{
			if(str.length() == 11 && str.startsWith("1"))
			{
				int count=0;
				for(int i=0;i<str.length();i++)
					if(str.charAt(i)>='0' && str.charAt(i)<='9')
						count++;
				
				if(count == str.length())
					return true;
			}
		}
		return false;
	}//验证电话号码正确性
	/**
	 * Accepts exactly 4 characters of any kind; otherwise it shows entry 4.
	 */
	protected boolean viableVerifyCode(String code){

        if (code != null && !code.equals("") && code.length() == 4) {
            return true;
        } else {
        	ToastInfoDES3(TextAll.ToastInfoText[4]);
        	return false;
        }
    }
	/**
	 * Only the length is checked here (6 to 20 inclusive); registration adds a letter and digit
	 * rule.
	 */
	protected boolean viableLoginUsername(String userName){

        if (userName == null || userName.equals("")) {
        	ToastInfoDES3(TextAll.ToastInfoText[0]);
            return false;
        }
        else
        	if(userName.length() < 6 || userName.length() > 20)
        	{
        		ToastInfoDES3(TextAll.ToastInfoText[58]);
        		return false;
        	}

        return true;
    }
	protected boolean viableLoginUserPW(char[] userPW){

        if (userPW==null) {
        	ToastInfoDES3(TextAll.ToastInfoText[17]);
            return false;
        }
        // Accepts a length from 6 to 12 inclusive.
        if(userPW.length<6 || userPW.length>12)
        {
        	ToastInfoDES3(TextAll.ToastInfoText[5]);
        	return false;
        }

        return true;
    }
	/**
	 * Same letter and digit rule as viableUserPW, with a length of 6 to 20. Empty input shows
	 * entry 0 and every other failure shows entry 1. "user01" and "abc_de" pass; "abcdef" and
	 * "123456" fail.
	 */
	protected boolean viableRegisteUsername(String userName)
	{
		boolean good=false;
		
		if(userName==null || userName.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[0]);
		else
		{
			if(userName.length()<6 || userName.length()>20)
			{
				ToastInfoDES3(TextAll.ToastInfoText[1]);
				return good;
			}
			
			int countLatter = 0;
			int countNumber = 0;
				
			for(int i=0;i<userName.length();i++)
				if((userName.charAt(i)>='a' && userName.charAt(i)<='z') || (userName.charAt(i)>='A' && userName.charAt(i)<='Z'))
					countLatter++;
			
			for(int i=0;i<userName.length();i++)
				if(userName.charAt(i)>='0' && userName.charAt(i)<='9')
					countNumber++;
			
			if(countLatter==0 && countNumber==0)
			{
				ToastInfoDES3(TextAll.ToastInfoText[1]);
				return good;
			}
			else if(countLatter==0)
			{
				ToastInfoDES3(TextAll.ToastInfoText[1]);
				return good;
			}
			else if(countNumber==0)
			{
				if(countLatter==userName.length())
				{
					ToastInfoDES3(TextAll.ToastInfoText[1]);
					return good;
				}
				else
					return true;
					
			}
			else
				return true;
		}
		return good;
	}
	protected boolean viableBankCardNumber(char[] cardNumber)
	{
		boolean good = false;
		
		if(cardNumber==null || cardNumber.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[29]);
		else
		{
			// Accepts a length from 11 to 19 inclusive; digits are not checked.
			if(cardNumber.length<11 || cardNumber.length>19)
				ToastInfoDES3(TextAll.ToastInfoText[33]);
			else
				good = true;
		}
		return good;
	}//银行卡
	protected boolean viableBankCardPassword(char[] passWord)
	{
		boolean good = false;
		
		if(passWord==null)//6个星号
			ToastInfoDES3(TextAll.ToastInfoText[17]);
		else 
		{
			// Accepts exactly 6 characters.
			if(passWord.length==6)
				good = true;
			else
				ToastInfoDES3(TextAll.ToastInfoText[46]);
		}
		return good;
	}//银行卡
	protected boolean viableBankCardYear(String passWord)
	{
		boolean good = false;
		
		// Checks only that the value is non-empty, with no range.
		if(passWord==null ||passWord.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[19]);
		else 
			good = true;
		
		return good;
	}//银行卡 年  验证规则： 内容为空
	protected boolean viableBankCardMonth(String passWord)
	{
		boolean good = false;
		
		if(passWord==null ||passWord.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[18]);
		else 
			good = true;
		
		return good;
	}//银行卡 月  验证规则： 内容为空
	protected boolean viableBankCardCVN2(char[] CSNV)
	{
		boolean good = false;
		
		if(CSNV==null)
			ToastInfoDES3(TextAll.ToastInfoText[31]);
		else
		{
			// Accepts exactly 3 characters.
			if(CSNV.length==3)
				good = true;
			else
				ToastInfoDES3(TextAll.ToastInfoText[47]);
		}
		return good;
	}
	/**
	 * Same length rule as viableBankCardNumber, but a null value shows entry 35.
	 */
	protected boolean viableCashCardNumber(char[] cardNumber)
	{
		boolean good = false;
		
		if(cardNumber==null || cardNumber.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[35]);
		else
		{
			if(cardNumber.length<11 || cardNumber.length>19)
				ToastInfoDES3(TextAll.ToastInfoText[33]);
			else
				good = true;
		}
		return good;
	}
	
	protected void bankCardNumAddSpace(EditText text)
    {
		// Each call adds another watcher, so calling either method twice on one field attaches
		// two.
		text.addTextChangedListener(new CardNumberFormatWatcher(this, text));
    }
	
	protected void bankCardNumAddSpace1(EditText text)
    {
		text.addTextChangedListener(new CardNumberTextWatcher(this, text));
    }
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Clears the static flags and finishes the registered activities before the parent exit runs.
	 * These statics outlive the activity, so without this reset the next launch would start logged
	 * in on the old tab.
	 */
	@Override
	protected void exitSystem() {
		LockImageButton = false;
		clearActivity();
		setUserIsLogin(false);
		currentTab = State_Pay;
		super.exitSystem();
	}

	@Override
	public View findViewById(int id) {
		// Only the inflated tab layout is searched, so frame views such as the title bar are not
		// found here.
		return mLayout.findViewById(id);
	}
	
	public abstract void tab1Button();

	public abstract void tab2Button();

	public abstract void tab3Button();
	
	// Activity管理，主要用于应用退出
	public static Stack m_ActivityManager = new Stack();
	public static Stack m_ActivityManager_PayMain = new Stack();

	/**
	 * Compares by identity and ignores an activity already in the stack.
	 */
	public static void saveActivity(Activity activity) {
		boolean has = false;
		for (int i = 0; i < m_ActivityManager.size(); i++) {
			if ((Activity) m_ActivityManager.get(i) == activity) {
				has = true;
				break;
			}
		}
		if (!has)
			m_ActivityManager.add(activity);

	}

	/**
	 * Removes the first identical entry only; an activity not in the stack is a no-op.
	 */
	public static void removeActivityManager(Activity activity) {
		for (int i = 0; i < m_ActivityManager.size(); i++) {
			if ((Activity) m_ActivityManager.get(i) == activity) {
				m_ActivityManager.remove(i);
				break;
			}
		}
	}

	/**
	 * Finishes each registered activity in insertion order, then empties the stack so finished
	 * activities are not kept.
	 */
	public static void clearActivity() {
		for (int i = 0; i < m_ActivityManager.size(); i++) {
			Activity activity = (Activity) m_ActivityManager.get(i);
			if (activity != null)
				activity.finish();
		}
		m_ActivityManager.clear();
	}

	static Message sharedMessage = null;
}
