/*
 * Runs a feedback form with a content box, an email field and a commit button. setViewsProperty
 * wires the views, sizes the form to the middle area plus the height of the pmd text, and creates
 * a Toast that the click listener reuses. The content watcher caps the input at 500 characters. A
 * commit with non-blank content sends the content, the email, the activity and the view map to the
 * handler method "onClickCommit" on the problem event interface. The day and night scene methods
 * swap the input backgrounds, the shadow, the divider and the button's alpha.
 */
package com.talrilia.spotdazong;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.PmdTextView;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ProblemActivity extends SystemMenuBasicActivity
{
	private Button commit;
	private EditText content;
	private EditText emailView;
	private LinearLayout problempage;
	private LinearLayout shadow_view;
	private View divider;
	private Button search;
	private Toast toast;
	/**
	 * The Toast this listener uses is created at the end of setViewsProperty, so it exists before
	 * the button can be clicked.
	 */
	private View.OnClickListener commitListener =  new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// Content that is empty after trimming only cancels and reshows the prompt.
			// Toast.cancel is called first so that repeated clicks do not queue more than one
			// toast.
			if (content.getText().toString().trim().equals("")){
				Util.toastCancel(toast);
				toast.setText("请输入反馈内容！");
				toast.show();
			}else {
				String methodName = "";
				methodName = "onClickCommit";
				String user_email = emailView.getText().toString().trim();
				// The email is sent even when it is blank. Only the content is checked.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", content.getText().toString().trim());
				params.put("email", user_email);
				params.put("activity", ProblemActivity.this);
				params.put("viewHashMapObj", viewHashMapObj);
				try
				{
					// The handler is looked up by the name "onClickCommit" on the object returned
					// from getEventHandlerInterface. Any exception it throws is caught and
					// ignored.
					eventHandlerProxy(view, methodName, params, getEventHandlerInterface());
				}
				catch (Exception e)
				{

				}
			}
		}

	};
	TextWatcher contentWatcher = new TextWatcher() {
		private CharSequence temp;
		public void beforeTextChanged(CharSequence charSequence, int start, int count,
				int after) {
			temp = charSequence;
		}
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			temp = charSequence;
		}
		// Text longer than 500 characters has its tail cut, so pasting text that reaches 520
		// characters removes characters 500 to 519 and puts the cursor at 500. The setText call
		// runs the watcher again, but the text is then exactly 500 characters and is left as it
		// is.
		public void afterTextChanged(Editable s) {
			if(temp.length() > 500){
				s.delete(500, s.length());
				content.setText(s);
				content.setSelection(500);
			}
		}
	};

	@Override
	 public String setLayoutName()
	{
		return "problem_layout,"+super.setLayoutName();
				
	}

	@Override
	 public void setViewsProperty()
	{
		// The soft keyboard is kept hidden when the page opens, and isneedchangemenubg is set
		// before the base setup runs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		isneedchangemenubg = true;
		super.setViewsProperty();
		search = (Button) viewHashMapObj.get("search");
        search.setVisibility(View.GONE);
        TextView topTextView = (TextView) viewHashMapObj.get("toptext");
        topTextView.setText(R.string.problem);
        
        shadow_view = (LinearLayout) viewHashMapObj.get("shadow_view");
        divider = (View)  viewHashMapObj.get("divider");
        problempage = (LinearLayout) viewHashMapObj.get("problempage");
        LinearLayout.LayoutParams problempageParams =(LinearLayout.LayoutParams) problempage.getLayoutParams(); 
        // The form height is the middle area height plus the height of the pmd text view.
        problempageParams.height = Utility.heightmiddlearea+PmdTextView.heightPmdText;
        problempage.setLayoutParams(problempageParams);
		content = (EditText) viewHashMapObj.get("content");
		content.addTextChangedListener(contentWatcher);
	    
	    emailView =(EditText)  viewHashMapObj.get("email");
	    // When DAYNIGHT_MODE is -1, both input fields get the color_yj_font_color text colors.
	    if(Utility.DAYNIGHT_MODE==-1)
	    {
			ColorStateList cs = getResources().getColorStateList(R.color.color_yj_font_color);
			content.setTextColor(cs); 
			emailView.setTextColor(cs); 
	    }
	    commit = (Button)  viewHashMapObj.get("commit");
	    commit.setOnClickListener(commitListener);
	    toast = Toast.makeText(this, "请输入反馈内容！",Toast.LENGTH_SHORT);
	}

	@Override
    public String SetViewOnClickListener()
	{
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getProblemInterface();
	}

	public boolean isRegisterReceiver()
	{
		return true;
	}

	public boolean isNeedBindService()
	{
		return true;
	}
	
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any toast that is still showing, so it does not stay on screen after the page is
		// left.
		if(toast!=null){
			toast.cancel();
		}
	}

	@Override
	public void dayModeScene() {
		emailView.setBackgroundResource(R.drawable.input);
		content.setBackgroundResource(R.drawable.input);
		// Visibility 0 is View.VISIBLE. The commit button's background alpha is 250 in day mode
		// and 130 in night mode.
		shadow_view.setVisibility(0);
		divider.setBackgroundResource(R.drawable.divider);
		commit.getBackground().setAlpha(250);
	}

	@Override
	public void nightModeScene() {
		emailView.setBackgroundResource(R.drawable.yj_input);
		content.setBackgroundResource(R.drawable.yj_input);
		shadow_view.setVisibility(View.GONE);
		divider.setBackgroundResource(R.color.color_yj_divider);
		commit.getBackground().setAlpha(130);
	}

}
