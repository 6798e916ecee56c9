/*
 * Builds and drives an on-screen search keyboard for an activity whose view map holds a keyboard
 * container and a search input. initKeyboardView rebuilds the key rows from Utility.keyChar or
 * Utility.keyNum, depending on currentSearchType. changeSearchType and setKeyboardActive change
 * that mode and rebuild, and resetKeyboard clears the input and hides the keyboard. Every key
 * sends its clicks back to onClick, which turns command keys into handler names taken from their
 * tags and passes each click to eventHandlerProxy. The keyboard methods return early
 * (isKeyboardActive returns false) while viewHashMapObj is null or empty.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.R;

public abstract class SystemSearchActivity extends SystemMenuBasicActivity {
	/**当前键盘显示值。0为字母键盘,1为数字键盘;默认显示字母键盘 */
	private byte currentSearchType = 0;
	/**字体大小 */
	private int keyFontSize;
	/**是否隐藏添加按钮  */
	protected boolean isHideAddBtn = false;
	
	@Override
	public void getInitBundle() {
		// A null intent leaves isHideAddBtn unchanged. Missing extras set it to false, and a
		// bundle without the key also gives false through getBoolean's default.
		Intent intent = getIntent();
		if(null != intent){
			Bundle intentBundle = intent.getExtras();
			if(intentBundle == null){
				isHideAddBtn = false;
			}else{
				isHideAddBtn = intentBundle.getBoolean("boo");
			}
		}
	}

	@Override
	public void getInitBundle(Intent newIntent) {
		if(null != newIntent){
			Bundle intentBundle = newIntent.getExtras();
			if(intentBundle == null){
				isHideAddBtn = false;
			}else{
				isHideAddBtn = intentBundle.getBoolean("boo");
			}
		}
	}

	@Override
	public void setViewsProperty() {
		// The keys are built here, and initKeyboardView returns without doing anything if the view
		// map is still empty.
		initKeyboardView();
	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		if (R.id.searchImage == viewID) {
			// 搜索图片
			super.onClick(view);
		} else if (R.id.searchCloseBtn == viewID) {
			// 关闭搜索按钮
			super.onClick(view);
		} else if (R.id.searchTextView == viewID) {
			// 搜索输入框
			super.onClick(view);
		} else if(R.id.mybackBtn == viewID){
			//返回按钮
			super.onClick(view);
		}else{
			// Any other id is a keyboard key. Character keys all share the handler name
			// onClickKeyborad. The six command keys use R.string ids as view ids and the command's
			// text as their tag, so their handler name is "onClick" plus that text. Any exception
			// thrown here is swallowed.
			try {
				String eventHandler = "onClickKeyborad";
				if(R.string.COMMAND_SEARCH == viewID || R.string.COMMAND_SEARCH_123 == viewID || R.string.COMMAND_SEARCH_ABC == viewID
						|| R.string.COMMAND_SEARCHCLOSE == viewID || R.string.COMMAND_DELETE == viewID || R.string.COMMAND_DELETEALL == viewID){
					//确认,切换,关闭,删除,全部删除,按钮处理
					eventHandler = "onClick" + view.getTag().toString();
				}
				super.eventHandlerProxy(view, eventHandler, this.viewHashMapObj, this.getEventHandlerInterface());
			} catch (Exception e) {}
		}
	}
	
	/**
	 * 创建Button控件。
	 * @param text：Button控件的文字
	 * @param width：按钮的宽度
	 * @return
	 */
	private Button getButton(String text, int width) {
		// Each key starts with the tag "keyboard_" + text, which command keys overwrite later.
		// Keys cannot take focus and use this activity as their click listener, which is how
		// presses reach onClick.
		Button button = new Button(this);
		button.setText(text);
		button.setTextSize(keyFontSize);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTag("keyboard_" + text);
		button.setLayoutParams(new ViewGroup.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		button.setPadding(0, 0, 0, 0);
		button.setFocusable(false);
		button.setOnClickListener(this);
		return button;
	}
	
	/**
	 * 初始化键盘
	 */
	public void initKeyboardView() {
		if( this.viewHashMapObj == null || this.viewHashMapObj .size() == 0){
			return;
		}
		
		try {
			// The container is found by resource id here, while the other methods fetch it from
			// viewHashMapObj under "keyboardId". Removing the old rows first keeps a rebuild after
			// a mode switch from stacking a second keyboard.
			LinearLayout keyboardId = (LinearLayout) findViewById(R.id.keyboardId);
			if (keyboardId.getRootView() != null) {
				// 移除所有子控件
				keyboardId.removeAllViews();
			}
			int buttonWidth, numberBtnWidth = 0, deleteWidth = 0, deleteAddWidht = 0;

			WindowManager windowManager = getWindowManager();
			Display d = windowManager.getDefaultDisplay();
			// Widths are simple fractions of the display width. On a 480-pixel screen, letter keys
			// are 48 wide, the bottom command keys 120, and number keys 120.
			int screenWidth = d.getWidth(); // 屏幕的宽度
			String[][] keyChars;
			if (currentSearchType == 0) {
				keyChars = Utility.keyChar;
				keyFontSize = 20;
				// 每一行的上面的字母、数字、点的按钮宽度
				buttonWidth = screenWidth / 10;
				// 每一行下面的数字、点、字母的按钮宽度
				numberBtnWidth = screenWidth / 4;
			} else {
				keyChars = Utility.keyNum;
				keyFontSize = 20;
				// 每一行上、下面的数字按钮宽度
				buttonWidth = screenWidth / 4;
			}

			for (int i = 0; i < keyChars.length; i++) {
				// 每一行的按键
				LinearLayout llLine = new LinearLayout(this);
				// 设置线性布局的宽度为填满父布局
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llLine.setLayoutParams(params);
				// 设置水平对齐方式
				llLine.setGravity(Gravity.CENTER_HORIZONTAL);

				for (int j = 0; j < keyChars[i].length; j++) {

					// Only the last row of the letter keyboard widens its keys. The first key sets
					// deleteAddWidht (1 up to 400 px, else 2) and deleteWidth (10 up to 300 px, 20
					// up to 400, else 30). buttonWidth is never reset, so each later key in that
					// row is deleteAddWidht wider than the one before; at 480 px the widths run
					// 50, 52, 54 and so on.
					if (currentSearchType == 0 && i == keyChars.length - 1) {
						if (deleteAddWidht != 0) {
							buttonWidth = buttonWidth + deleteAddWidht;
						} else {
							// 计算按钮宽度的增加量
							if (screenWidth <= 300) {
								// 增加量1
								deleteAddWidht = 1;
								// 删除按钮宽度增加量
								deleteWidth = 10;
							} else if (screenWidth > 300 && screenWidth <= 400) {
								// 增加量1
								deleteAddWidht = 1;
								// 删除按钮宽度增加量
								deleteWidth = 20;
							} else {
								// 增加量2
								deleteAddWidht = 2;
								// 删除按钮宽度增加量
								deleteWidth = 30;
							}
							// 重新设置普通按钮的宽度
							buttonWidth = buttonWidth + deleteAddWidht;
						}
					}

					Button button = getButton(keyChars[i][j], buttonWidth);

					// In number mode the command keys are ordinary cells of the key table. They
					// are found by position and given a command id and tag, which onClick turns
					// into a handler name.
					if (currentSearchType == 1) {
						if (i == keyChars.length - 2) {
							// 倒数第二行的最后一个按钮为删除按钮
							if (j == keyChars[i].length - 1) {
								button.setId(R.string.COMMAND_DELETE);
								button.setTag(getResources().getText(
										R.string.COMMAND_DELETE));
							}
						} else if (i == keyChars.length - 1) {
							// 最后一行的功能按钮设置ID属性
							if (j == 0) {
								button.setId(R.string.COMMAND_SEARCH_ABC);
								button.setTag(getResources().getText(
										R.string.COMMAND_SEARCH_ABC));
							} else if (j == 1) {
								button.setId(R.string.COMMAND_SEARCHCLOSE);
								button.setTag(getResources().getText(
										R.string.COMMAND_SEARCHCLOSE));
							} else if (j == 2) {
								button.setId(R.string.COMMAND_DELETEALL);
								button.setTag(getResources().getText(
										R.string.COMMAND_DELETEALL));
							} else if (j == 3) {
								button.setId(R.string.COMMAND_SEARCH);
								button.setTag(getResources().getText(
										R.string.COMMAND_SEARCH));
							}
						}
					}
					llLine.addView(button);
				}

				// 最后一行且为字母键盘时，追加删除按钮；数字键盘不输出该键
				if (i == keyChars.length - 1 && currentSearchType == 0) {
					// The added delete key takes the width of the row's last key plus deleteWidth;
					// for example, a final width of 54 becomes 84 on a screen wider than 400 px.
					buttonWidth = buttonWidth + deleteWidth;
					Button button = getButton("删除", buttonWidth);

					button.setId(R.string.COMMAND_DELETE);
					button.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
					llLine.addView(button);
				}
				keyboardId.addView(llLine);
			}

			// 如果键盘类型是字母键盘，就输出一条新的线性布局到键盘控件中
			if (currentSearchType == 0) {

				// The letter table has no command cells, so its four command keys go on an extra
				// row, each a quarter of the screen wide.
				LinearLayout llLine = new LinearLayout(this);
				// 设置线性布局的宽度为填满父布局
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llLine.setLayoutParams(params);

				// 得到123按钮
				Button button = getButton("123", numberBtnWidth);
				button.setId(R.string.COMMAND_SEARCH_123);
				// 设置123触发的事件
				button.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());

				// 得到清空按钮
				Button button1 = getButton("清空", numberBtnWidth);
				button1.setId(R.string.COMMAND_DELETEALL);
				// 设置DELETEALL触发的事件
				button1.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());

				// 得到确定按钮
				Button button2 = getButton("确定", numberBtnWidth);
				button2.setId(R.string.COMMAND_SEARCH);
				// 设置SEARCH触发的事件
				button2.setTag(getResources().getText(R.string.COMMAND_SEARCH).toString());

				// 得到隐藏按钮
				Button button3 = getButton("隐藏", numberBtnWidth);
				button3.setId(R.string.COMMAND_SEARCHCLOSE);
				button3.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());

				// 按 123、隐藏、清空、确定 的顺序添加
				llLine.addView(button);
				llLine.addView(button3);
				llLine.addView(button1);
				llLine.addView(button2);
				keyboardId.addView(llLine);
			}
		} catch (Exception e) {
			// A failure partway through leaves on screen whatever rows were already added.
			e.printStackTrace();
		}
	}

	/**
	 * 设置键盘是否可见
	 */
	public void setKeyboardActive(boolean isActive) {
		if( this.viewHashMapObj == null || this.viewHashMapObj .size() == 0){
			return;
		}
		
		// Showing the keyboard switches it to number mode, rebuilding only if the mode actually
		// changes. Hiding keeps the current mode. A request to show a keyboard that is already
		// visible returns before the mode check, so a visible letter keyboard stays in letter
		// mode.
		LinearLayout keyboardId = (LinearLayout)viewHashMapObj.get("keyboardId");
		//当前的键盘是否是显示状态
		boolean isShow = keyboardId.getVisibility() == View.VISIBLE?true:false;
		if (isShow && isActive) {
			// 当前键盘是显示的 且 参数要设置键盘为显示。不做任何操作
			return;
		}
		
		if (isActive) {
			// 如果是要设置键盘为显示状态
			if (currentSearchType != 1) {
				//显示键盘时切换为数字键盘模式并重新初始化键盘
				this.currentSearchType = 1;
				this.initKeyboardView();
			}
			//显示键盘
			keyboardId.setVisibility(View.VISIBLE);
		}else{
			//隐藏键盘
			keyboardId.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断键盘是否显示
	 */
	public boolean isKeyboardActive() {
		if( this.viewHashMapObj == null || this.viewHashMapObj .size() == 0){
			return false;
		}
		
		LinearLayout keyboardId = (LinearLayout)viewHashMapObj.get("keyboardId");
		if (keyboardId.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 切换键盘的模式:字母状态 或 数字状态
	 */
	public void changeSearchType() {
		// Switches between the two modes and always rebuilds, whether or not the keyboard is
		// visible.
		if( this.viewHashMapObj == null || this.viewHashMapObj .size() == 0){
			return;
		}
		
		if (currentSearchType == 0) {
			currentSearchType = 1;
		} else {
			currentSearchType = 0;
		}
		this.initKeyboardView();
	}
	
	/**重置键盘显示  */
	public void resetKeyboard() {
		if( this.viewHashMapObj == null || this.viewHashMapObj .size() == 0){
			return;
		}
		
		//输入框文字显示清空
		TextView searchInputText = (TextView) viewHashMapObj.get("searchInputText");
		// Clears the input and then hides the keyboard; hiding does not change the current
		// keyboard mode.
		searchInputText.setText("");
		//键盘设置为隐藏
		setKeyboardActive(false);
	}
	
	/**是否隐藏添加按钮  */
	public boolean isHideAddBtn(){
		return this.isHideAddBtn;
	}
}
