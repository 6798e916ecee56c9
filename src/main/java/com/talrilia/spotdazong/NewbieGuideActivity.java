/*
 * Shows a four-page swipeable guide with a row of dot indicators, and the last page has a button
 * that leaves the guide. getInitBundle reads the "boo" extra into firstBoo, which decides whether
 * the button and the back key simply finish or move on to MainActivity. setViewsProperty inflates
 * the pages into pageViews, which ImagePagerAdapter serves, and builds one dot per page in
 * imageViews. GuidePageChangeListener keeps the focused dot in step with the selected page. The
 * activity turns off event handling, broadcast registration and service binding.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewbieGuideActivity extends SystemBasicActivity{
	private ViewPager viewPager;
	private ImagePagerAdapter imgAdapter;
	private ArrayList<View> pageViews;
	private ImageView[] imageViews;
	private LinearLayout dotLayout;
	/**
	 * Stays false unless the starting intent carries "boo" as true; while false, the button and
	 * the back key only finish this screen.
	 */
	private boolean firstBoo;
	private ImageView tyBtn;
	
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	
	public String setLayoutName() {
		return "guide_layout";
	}
	
	/**
	 * With no intent or no extras, firstBoo keeps its default of false.
	 */
	public void getInitBundle() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null)
				firstBoo= bundle.getBoolean("boo");
		}
	} 
	
	public void setViewsProperty() {
		viewPager = (ViewPager) viewHashMapObj.get("viewPager");
		dotLayout = (LinearLayout) viewHashMapObj.get("dotLayout");
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Four layouts become pages; item4 is kept in view because its tybtn button is looked up
		// at the end of setup.
		pageViews.add(inflater.inflate(R.layout.item0, null));
		pageViews.add(inflater.inflate(R.layout.item1, null));
		pageViews.add(inflater.inflate(R.layout.item3, null));
		View view = inflater.inflate(R.layout.item4, null);
		dotLayout.setVisibility(View.VISIBLE);
		pageViews.add(view);

		 imgAdapter = new ImagePagerAdapter();

		viewPager.setAdapter(imgAdapter);

		// One dot per page, so index i in imageViews and in pageViews refers to the same page.
		imageViews = new ImageView[pageViews.size()];
		for (int ii = 0; ii < imageViews.length; ii++) {
			ImageView dotImg = new ImageView(this);
			// Each dot is 10x10 and is followed by a 5x10 spacer, so four pages give a row 4*10 +
			// 4*5 = 60 wide.
			dotImg.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			imageViews[ii] = dotImg;
			// The pager starts on page 0, so only the first dot starts focused.
			if (ii == 0) {
				imageViews[ii]
						.setImageResource(R.drawable.dot_focused);
			} else {
				imageViews[ii].setImageResource(R.drawable.dot);
			}

			dotLayout.addView(imageViews[ii]);

			View spaceView = new View(this);
			spaceView.setLayoutParams(new LinearLayout.LayoutParams(5, 10));
			dotLayout.addView(spaceView);

		}

		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// The button lives on the last page's view, not in viewHashMapObj.
		tyBtn = (ImageView) view.findViewById(R.id.tybtn);
		tyBtn.setOnClickListener(btnClick);
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// After the loop only the selected dot is focused; for example, selecting page 2 of 4
			// focuses dot 2 and resets dots 0, 1 and 3.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setImageResource(R.drawable.dot_focused);
				if (position != i) {
					imageViews[i].setImageResource(R.drawable.dot);
				}
				
			}
		}
	}
	
	private class ImagePagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison
			// matches a page to its key.
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}
		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// The page view doubles as the key that isViewFromObject checks.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it gets.
			return null;
		}
		@Override
		public void startUpdate(View container) {

		}
		
	}
	
	/**
	 * 监听按钮
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Not a first launch: the guide just closes and returns to whatever opened it.
			if(!firstBoo) {
				finish();
			} else {
				// Loads the saved user name, password and auto-login flag.
				readSharedPreferences();// 读取用户的登录信息
				// With user info present and a state other than -1, only state 1 moves on, and any
				// other state leaves the guide open. With no user info or state -1, both autoLogin
				// branches open MainActivity. The request field passed along is initialised to
				// null.
				if(Utility.userinfo != null && Utility.userinfo.getState() != -1){
					if (Utility.userinfo != null
							&& Utility.userinfo.getState() == 1) {
						// 有登陆
						moveNextActivity(MainActivity.class, request,Utility.DEFAULT_MOVETYEP);
						finish();
					}
				} else {				
					if (autoLogin) {
						// 跳到主页面
						moveNextActivity(MainActivity.class, request,Utility.DEFAULT_MOVETYEP);
						finish();
					} else {
						// 跳到主页面
						moveNextActivity(MainActivity.class, request,Utility.DEFAULT_MOVETYEP);
						finish();
					}
				}
			}
		}
	};
	
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}
	
	public void clearData(){
		
	}	
	
	public void setViewProperty2(){
		
	}
	
	

	public String SetViewOnClickListener() {
		return null;
	}
	ActivityRequestContext request = null;
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				moveNextActivity(GridActivity.class, request,Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			}
		}
	};
	
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	public boolean isRegisterReceiver() {
		return false;
	}
	
	public boolean isNeedBindService() {
		return false;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * The back key is always consumed. It finishes only when firstBoo is false, so on a first
	 * launch the user must leave through the button. Other keys go to the base class.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bo = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(!firstBoo) {
				finish();
			}
			bo = true;
			break;
		default:
			bo = super.onKeyUp(keyCode, event);
		}
		return bo;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics session tracking; onPause ends it.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/*
	 * 弹出声明对话框
	 */
	private void softNotice() {
		Message m = new Message();
		m.what = 100;
		msgHandler.sendMessage(m);
	}

	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 100:
					softNoticeDialog();
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	protected void softNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.softnotice);
		builder.setTitle(R.string.softnoticetitle);
		builder.setPositiveButton(R.string.softnoticeconfirm,
				softNoticePositiveButtonListener);
		builder.setNegativeButton(R.string.softnoticecancel,
				softNoticeNegativeButtonListener);
		builder.create().show();
	}
	public DialogInterface.OnClickListener softNoticePositiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	public DialogInterface.OnClickListener softNoticeNegativeButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	};
	
}
