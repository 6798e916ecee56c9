/*
 * Shows one news or notice item chosen from a list handed over by the caller, and lets the user
 * step to neighbouring items with previous/next buttons or a horizontal fling. getInitBundle reads
 * the request context from the intent extras. setViewsProperty then binds the views, sets the
 * initial button states and queues the first request. Every later move changes index and curId,
 * after which requestData clears the screen and startRequest queues a new request built from
 * requestID and curId. The buttons and the gesture listener both change index, curId and the
 * button states, so these must stay in step. Day and night mode swap text colours and divider
 * drawables.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统中心 新闻内容
 */
public class SystemNewsContentBasicActivity extends SystemMenuBasicActivity {
	/** 返回按钮 */
 private RelativeLayout back;
	/** 新闻标题 */
	private TextView titleView;
	/** 新闻正文 */
	private TextView contentView;
	/** 新闻内置图片 */
	private ImageView contentImg;
	/** 新闻发表时间 */
	private TextView timeView;
	/** 新闻来源 */
	private TextView sourceView;
	/** 显示新闻内容的布局 */
	private LinearLayout contentLayout;
	/** 显示网络连接异常的布局 */
	private RelativeLayout errorLayout;
	/** 当前新闻在列表中的位置 */
	protected int index;
	/** 当前新闻ID */
	protected String curId;
	private Button upPageBtn;
	private Button nextPageBtn;
	protected List<String> srcList = new ArrayList<String>();
	protected List<String> idList = new ArrayList<String>();
	protected int totalNum;
	protected int requestID;
	protected String src;
	private GestureDetector mGestureDetector;
	private float oldDist;
	private boolean isZoom = false;
	private ScrollView scrollView;
	protected Toast toast;
	/** 新闻图片显示容器的宽 */
	private int imgWidth;
	/** 新闻图片显示容器的高 */
	private int imgHeight;
	private ImageView newsLogoBtn;
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private View divider01;
	private View divider02;

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "reportcontent_layout";
	}

	@Override
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// When extras exist they must hold initRequest. totalNum comes from the id list,
				// so an empty list gives totalNum 0.
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				requestID = initRequest.getRequestID();
				curId = initRequest.getStockNewsId();
				idList = initRequest.getNewsIdList();
				index = initRequest.getNewsIndex();
				totalNum = idList.size();
				// Source values are read only for the bond notice command. Other commands leave
				// srcList empty, and startRequest indexes srcList only for that same command.
				if (requestID == R.string.COMMAND_BOND_NOTICECONTENT) {
					src = initRequest.getSrc();
					srcList = initRequest.getNewsSrcList();
				}
			}
		}
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		isneedchangemenubg = false;
		isneedgetnewtype=0;
		divider01 = (View) viewHashMapObj.get("divider01");
		divider02 = (View) viewHashMapObj.get("divider02");
		contentView = (TextView) viewHashMapObj.get("reportContent");
		titleView = (TextView) viewHashMapObj.get("contentTitle");
		timeView = (TextView) viewHashMapObj.get("contentTime");
		sourceView = (TextView) viewHashMapObj.get("contentSource");
		contentView.setTextSize(Util.newsTextSize);
		titleView.setTextSize(Util.newsTitleFonts[Util.getFontIndex()]);
		contentImg = (ImageView) viewHashMapObj.get("contentImg");
		contentImg.setVisibility(View.GONE);
		// The image box is 90% of the screen width with a 4:3 ratio; a width of 720 gives 648 by
		// 486.
		imgWidth = (int) (Utility.systemWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		scrollView = (ScrollView) viewHashMapObj.get("contentScrollView");
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		upPageBtn = (Button) viewHashMapObj.get("upPage");
		nextPageBtn = (Button) viewHashMapObj.get("nextPage");
		upPageBtn.setOnClickListener(btnListener);
		nextPageBtn.setOnClickListener(btnListener);
		newsLogoBtn = (ImageView) viewHashMapObj.get("newsLogoBtn");
		newsLogoBtn.setVisibility(View.GONE);
		contentLayout = (LinearLayout) viewHashMapObj.get("contentLayout");
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		// Shows content before the first request, so the error layout starts hidden.
		showContent();
		errorLayout.setOnClickListener(errorListener);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// The detector feeds GestureListener with events passed in by onTouchEvent, which
		// dispatchTouchEvent calls first.
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureListener());
		// At the first item previous is disabled; at the last item next is disabled.
		if (index <= 0) {
			upPageBtn.setBackgroundResource(R.drawable.uppagebtn_no);
			upPageBtn.setEnabled(false);
			nextPageBtn.setEnabled(true);
		} else if (index >= totalNum - 1) {
			nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn_no);
			upPageBtn.setEnabled(true);
			nextPageBtn.setEnabled(false);

		}
		// Overrides the block above: with zero or one item both buttons end up disabled. For
		// example, totalNum 1 and index 0 first enables next, then disables it here.
		if (totalNum <= 1) {
			upPageBtn.setBackgroundResource(R.drawable.uppagebtn_no);
			upPageBtn.setEnabled(false);
			nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn_no);
			nextPageBtn.setEnabled(false);

		}
		// The first request is the context received from the caller, not one rebuilt from curId.
		showDialog(0);
		addRequestToRequestCache(initRequest);
		
		// These colour lists stay null until this point; nightModeScene and dayModeScene apply
		// them.
		name_cs = getResources().getColorStateList(
				R.color.color_drgable_listview_name);
		yj_name_cs = getResources().getColorStateList(
				R.color.yj_color_drgable_listview_name);
	}

	/**
	 * 上一页/下一页翻页
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.upPage:

				// Decrements first, updates the buttons, then clamps at 0 before the lookup. For
				// example, index 1 of 5 becomes 0, previous is disabled, next is enabled and curId
				// becomes idList.get(0).
				index--;

				if (index <= 0) {

					upPageBtn.setBackgroundResource(R.drawable.uppagebtn_no);
					upPageBtn.setEnabled(false);
				}
				if (index < totalNum - 1) {
					nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn);
					nextPageBtn.setEnabled(true);
				}
				if (index < 0) {
					index = 0;
				}
				curId = idList.get(index);
				break;
			case R.id.nextPage:

				// For example, index 3 of 5 becomes 4, so next is disabled and previous is
				// enabled.
				index++;
				if (index >= totalNum - 1) {
					nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn_no);
					nextPageBtn.setEnabled(false);
				}
				if (index > 0) {
					upPageBtn.setBackgroundResource(R.drawable.uppagebtn);
					upPageBtn.setEnabled(true);
				}
				
				if (index >= totalNum) {
					index = totalNum - 1;
				}
				curId = idList.get(index);
				break;
			default:
				break;
			}
			requestData();
		}
	};

	public void showToast() {

	}

	/**
	 * With at most one item, directtion picks the message (0 first, 1 last). Otherwise index is
	 * checked against the ends of idList, with the first-item message as the default.
	 */
	public void showToast(int index, int directtion) {
		String show = "已经是第一条了";
		if (totalNum <= 1) {
			if (directtion == 0) {
				show = "已经是第一条了";
			} else if (directtion == 1) {
				show = "已经是最后一条了";
			}
		} else {
			if (index <= 0) {
				show = "已经是第一条了";
			} else if (index >= idList.size() - 1) {
				show = "已经是最后一条了";
			}
		}

		// The single toast is cancelled before it is reused, so repeated messages replace each
		// other instead of queueing.
		Util.toastCancel(toast);
		toast.setText(show);
		toast.show();
	}

	/**
	 * 刷新页面
	 */
	protected void refresh() {
		// Reissues the request for curId without clearing the views, unlike requestData.
		startRequest();
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public String getCurId() {
		return curId;
	}

	/**
	 * 显示公告信息布局
	 */
	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示网络错误异常布局
	 */
	@Override
	public void showError() {
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击错误布局后重新请求
	 */
	private View.OnClickListener errorListener = new View.OnClickListener() {
		public void onClick(View v) {
			refresh();
		}
	};

	/**
	 * 返回上一页面
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes through this activity's own gesture detection first, so flings are seen
		// even over the scroll view. A consumed event never reaches the child views.
		if (onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 加载新闻内容
	 */
	protected void requestData() {
		// Clears the previous item and scrolls to the top so old content isn't shown while the new
		// item loads.
		contentView.setText("");
		titleView.setText("");
		timeView.setText("");
		sourceView.setText("");
		contentImg.setVisibility(View.GONE);
		newsLogoBtn.setVisibility(View.GONE);
		scrollView.smoothScrollTo(0, 0);
		startRequest();
	}

	/**
	 * 开始请求
	 */
	protected void startRequest() {
		// For bond notices, src is taken from srcList at the same index as curId, so both lists
		// must be aligned and at least as long as idList.
		showDialog(0);
		ActivityRequestContext requestContext = SystemRequestCommand
				.getNewsContentRequestContext(requestID, curId);
		if (requestID == R.string.COMMAND_BOND_NOTICECONTENT) {
			src = srcList.get(index);
			requestContext.setSrc(src);
		}
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 手势监听类
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A fling counts only when the horizontal speed beats the vertical speed by more than 300.
		 * For example, vx -1200 and vy 500 gives 1200 > 800, so it moves to the next item; vx -700
		 * and vy 500 fails and returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// 手势向左边滑动
			if (velocityX < 0
					&& Math.abs(velocityX) > Math.abs(velocityY) + 300.0f) {
				index++;
				// The totalNum > 1 guards keep both buttons disabled for a single-item list.
				if (index >= totalNum - 1 && totalNum > 1) {
					nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn_no);
					nextPageBtn.setEnabled(false);
				}
				if (index > 0 && totalNum > 1) {
					upPageBtn.setBackgroundResource(R.drawable.uppagebtn);
					upPageBtn.setEnabled(true);
				}
				// Past the end, index is clamped and the "last item" toast is shown. It returns
				// true without a new request.
				if (index >= totalNum) {
					index = totalNum - 1;
					showToast(index, 1);
					return true;
				}
				curId = idList.get(index);
				requestData();
				return true;
			} else if (velocityX > 0
					&& Math.abs(velocityX) > Math.abs(velocityY) + 300.0f) {
				// 手势向右边滑动
				index--;
				if (index <= 0 && totalNum > 1) {
					upPageBtn.setBackgroundResource(R.drawable.uppagebtn_no);
					upPageBtn.setEnabled(false);
				}
				if (index < totalNum - 1 && totalNum > 1) {
					nextPageBtn.setBackgroundResource(R.drawable.nextpagebtn);
					nextPageBtn.setEnabled(true);
				}
				// Before the start, index is clamped to 0 and the "first item" toast is shown,
				// with no request sent.
				if (index < 0) {
					index = 0;
					showToast(index, 0);
					return true;
				}
				curId = idList.get(index);

				requestData();
				return true;
			}
			return false;
		}
	}

	/**
	 * 两个触点之间的距离
	 */
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers; the event must carry at least two.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// Night mode uses the night colour list and divider drawables; dayModeScene restores the
		// day versions.
		titleView.setTextColor(yj_name_cs);
		contentView.setTextColor(yj_name_cs);
		divider01.setBackgroundResource(R.drawable.yj_divider);
		divider02.setBackgroundResource(R.drawable.yj_divider);
	}

	@Override
	public void dayModeScene() {
		super.dayModeScene();
		titleView.setTextColor(name_cs);
		contentView.setTextColor(name_cs);
		divider01.setBackgroundResource(R.drawable.divider);
		divider02.setBackgroundResource(R.drawable.divider);
	}

}
