/*
 * Shows a web-view screen that uses layout number 4 and loads one fixed chat-room page with its
 * top bar hidden. On every resume it switches its bottom-menu icon to the btnzhiboketang_p
 * drawable and its label to white.
 */
package com.talrilia.spotdazong;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;

public class ZBKTWebActivity extends SystemWebViewBasicActivity{

	/**
	 * 设置布局文件的名称 、 为索引到布局文件 处理带有pmd的顶部布局(非主页面去掉) 、 处理带有底部的布局或者不带底部的布局 、
	 * 处理非侧滑的布局或者侧滑布局以及侧滑的效果选择
	 */
	@Override
	public String setLayoutName() {
		// The field is assigned before delegating, so the inherited method already sees the value
		// 4 when it builds the name.
		layoutNameId = 4;
		return super.setLayoutName();
	}

	public void selected(int index) {
	}

	// 设置每个控件的属性、初始化控件、以及让线程自动运行
	public void setViewsProperty() {
		// The page address must be stored before the base setup runs; the top bar is hidden only
		// afterwards, through the view kept under the key "topbar".
		news_url = homePage();
		super.setViewsProperty();
		((LinearLayout)viewHashMapObj.get("topbar")).setVisibility(View.GONE);
	}

	/**
	 * 返回该页面的连接
	 * 
	 * @return
	 */
	public String homePage() {
		return "http://165.spotportal.example/spotapp/live/chatrooms.aspx";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the menu state is applied again each time the screen returns to
		// the foreground.
		initMenu();
	}

	// 初始化菜单的选中状态
	private void initMenu() {
		ImageView btnzhiboketang = (ImageView) findViewById(R.id.btnzhiboketang);
		btnzhiboketang.setImageDrawable(getResources().getDrawable(R.drawable.btnzhiboketang_p));
		TextView tv_btnzhiboketang = (TextView) findViewById(R.id.tv_btnzhiboketang);
		tv_btnzhiboketang.setTextColor(Color.parseColor("#ffffff"));
	}

}
