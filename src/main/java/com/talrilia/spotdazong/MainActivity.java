/*
 * Drives the home screen: a grid of entries that each open another screen, and a banner that
 * rotates remote images above a row of position dots. onResume queues a request for the banner
 * list. The result arrives in setPicList, which starts one thread per image URL. Each thread posts
 * its bitmap to the handler as what=3, and the handler adds a dot for it. Once every image has
 * arrived, the handler sets flag and starts a scheduler whose PagerTask advances foot and posts
 * what=2 every 6 seconds. Touch and fling handling share foot, oldPositon, flag and the scheduler
 * with that timer, and Back asks before saving broker data and finishing.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.data.resolver.impl.RollingPicContext;
import com.talrilia.spotdazong.data.resolver.impl.RollingPicEntity;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 本类是应用程序的首页面
 */
public class MainActivity extends SystemBasicActivity {
	//轮播图控件
	private ImageSwitcher imageSwitcher;
	//显示轮播图位置
	private  ArrayList<ImageView> dots;
	//图片Bitmap集合，轮播图正常显示
	private  ArrayList<Bitmap> bitmaps;
	/**
	 * Indexed by position in pics and filled by the loader threads; the banner always shows
	 * imagesDrawables[foot].
	 */
	private Drawable[] imagesDrawables;
	private LinearLayout switchdotsInnerLinear,switchdotsLinear;
	/**
	 * X positions at touch down and up, compared to tell a tap from a drag.
	 */
	private float currentXposition,oldXposition;
	/**
	 * Timestamps at touch down and up, used for the 400 ms tap limit.
	 */
	private long currentTime,oldTime;
	//定时器服务
	private ScheduledExecutorService scheduledExecutorService;
	protected GestureDetector mGestureDetector;//手势检测器
	/**
	 * False while a finger is down. True after ACTION_UP or once all images are loaded. PagerTask
	 * only advances while it is true, so the timer never moves the banner under a finger.
	 */
	private boolean flag=false;//轮播图切换标志
	/**
	 * oldPositon holds the previous index so its dot can be reset; foot is the index of the banner
	 * image now shown, kept within 0..size-1 by modulo.
	 */
	private int oldPositon=0,foot=0;
	//轮播图集合
	private ArrayList<RollingPicEntity> pics;
	//轮播图是否首次切换
	private boolean firstInit=true;
	@Override
	public String setLayoutName() {
		return "main_layout";
	}
	
	/**
	 * The base handler runs first. Each known entry id opens one target screen with the default
	 * transition, and other ids are ignored.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shishihangqing_Linear://即时行情
			moveNextActivity(StockRankingHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.jiaoyicelue_Linear://交易策略
			moveNextActivity(NewsCLHActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.zhiboketang_Linear://直播课堂
			moveNextActivity(ZBKTWebActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.shoujijiaoyi_Linear://手机交易
			moveNextActivity(JYActivityWeb.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.monizhanghu_Linear://模拟账户
			moveNextActivity(TradeHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.zixuan_main_Linear://自选
			moveNextActivity(GridActivity.class,null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.zixun_main_Linear://资讯
			moveNextActivity(NewsActivity.class,null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.shouyipaihangbang_Linear://收益排行榜
			moveNextActivity(EarningsRankingWebActivity.class,null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.shezhi_main_Linear://设置
			moveNextActivity(AccountSetActivity.class,null, Utility.DEFAULT_MOVETYEP);
			break;
		default:
			break;
		}
	}
	
	
	
	public void setViewsProperty() {
		setContentView(R.layout.main);
		findViewById(R.id.shishihangqing_Linear).setOnClickListener(this);
		findViewById(R.id.jiaoyicelue_Linear).setOnClickListener(this);
		findViewById(R.id.zhiboketang_Linear).setOnClickListener(this);
		findViewById(R.id.shoujijiaoyi_Linear).setOnClickListener(this);
		findViewById(R.id.monizhanghu_Linear).setOnClickListener(this);
		
		findViewById(R.id.zixuan_main_Linear).setOnClickListener(this);
		findViewById(R.id.zixun_main_Linear).setOnClickListener(this);
		findViewById(R.id.shouyipaihangbang_Linear).setOnClickListener(this);
		findViewById(R.id.shezhi_main_Linear).setOnClickListener(this);
		
		//初始化轮播图
		imageSwitcher = (ImageSwitcher)findViewById(R.id.imageSwitch);
		switchdotsInnerLinear=(LinearLayout)findViewById(R.id.SwitchdotsInnerLinear);
		switchdotsLinear=(LinearLayout)findViewById(R.id.SwitchdotsLinear);
		switchdotsLinear.setVisibility(View.VISIBLE);
		bitmaps=new ArrayList<Bitmap>();
		// Every view the switcher creates comes from ViewFactoryImpl.
		imageSwitcher.setFactory(new ViewFactoryImpl());//转换的视图都为ImageView
		//轮播图点击事件处理
		imageSwitcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				//轮播图初始化集合所有数据时，才能响应轮播图手势事件
				if(bitmaps.size()!=0&&bitmaps.size()==pics.size()){
					if(bitmaps.size()>=2){
						mGestureDetector.onTouchEvent(event);
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Down records start time and X and clears flag, pausing automatic
						// rotation until the finger lifts.
						currentTime=System.currentTimeMillis();
						oldTime=currentTime;
						currentXposition=event.getX();
						oldXposition=currentXposition;
						flag=false;
						break;
					case MotionEvent.ACTION_UP:
						currentXposition=event.getX();
						currentTime=System.currentTimeMillis();
						flag=true;
						//点击动作
						if((currentTime-oldTime)<400&&Math.abs(currentXposition-oldXposition)<20&&pics.get(foot).getContentUrl()!=null){
							//进入下一个页面
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(pics.get(foot).getContentUrl());   
							i.setData(content_url); 
							try {
								startActivity(i);
							} catch (ActivityNotFoundException e) {}
						}
						oldXposition=currentXposition;
						oldTime=currentTime;
						break;
					default:
						break;
					}	
					// Returning true keeps the switcher receiving the rest of the gesture,
					// including ACTION_UP.
					return true;
				}
				return true;
			}
		});
		//轮播图手势事件监听初始化
		mGestureDetector=new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Flings with more than 200 px of vertical travel are ignored.
				if(Math.abs(e1.getRawY()-e2.getRawY())>200){
					return true;
				}
				//取消滑动响应事件，避免手指滑动过程中产生点击动作而改变响应事件
				//影响轮播图其它功能模块的使用
				if(Math.abs(velocityX)<20){
					return true;
				}
				//轮播图初始化集合所有数据时，才能响应轮播图手势事件
				if(bitmaps.size()!=pics.size()){
					return true;
				}
				//手势事件为向右移动
				if(e2.getRawX()-e1.getRawX()>50){
					//设置定时器服务，即每隔6秒自动切换轮播图片
					scheduledExecutorService.shutdown();
					// Replacing the executor restarts the countdown, so the next automatic change
					// comes a full 6 seconds after the swipe instead of soon after it.
					scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
					//间隔6秒执行本切换事件
					scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(),6,6,TimeUnit.SECONDS);
		            
					// A right swipe steps back one and wraps from 0 to the last: with 4 images,
					// foot 2 becomes 1 and foot 0 becomes 3.
					oldPositon=foot;
					if(foot!=0){
						foot=Math.abs((foot-1)%bitmaps.size());
					}else{
						foot=bitmaps.size()-1;
					}
					//设置轮播图和对应的位置标志改变
					dots.get(foot).setBackgroundResource(R.drawable.dot_focused_main);
					dots.get(oldPositon).setBackgroundResource(R.drawable.dot_normal_main);
					//动画显示图片
					if(bitmaps.size()>1){
						// Right swipes use the tran_*_pre animation pair; left swipes and the
						// timer use the tran_*_next pair.
						imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_in_pre));
						imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_out_pre));
					}
					imageSwitcher.setImageDrawable(imagesDrawables[foot]);
						
					return true;
				}
				//手势事件为向左移动
				if(e1.getRawX()-e2.getRawX()>50){
					//设置定时器服务
					scheduledExecutorService.shutdown();
					scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
					scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(),6,6,TimeUnit.SECONDS);
			        
					oldPositon=foot;
					// A left swipe steps forward with wrap-around: with 4 images, foot 3 becomes
					// 0.
					foot=(foot+1)%bitmaps.size();
					//设置轮播图和对应的位置标志改变
					dots.get(foot).setBackgroundResource(R.drawable.dot_focused_main);
					dots.get(oldPositon).setBackgroundResource(R.drawable.dot_normal_main);
					//动画显示图片
					if(bitmaps.size()>1){
						imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_in_next));
						imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_out_next));
					}
					imageSwitcher.setImageDrawable(imagesDrawables[foot]);
						
					return true;
				}
				// Horizontal travel of 50 px or less falls through to default handling.
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}
	

	/** 构造线程：当定时器到了时间以后就会执行这里构造的线程 */
	public class PagerTask implements Runnable {
		/**
		 * Runs on the scheduler thread. It only changes indices and posts what=2, so the view
		 * change happens on the handler's thread. The first tick after loading keeps foot as it
		 * is, so image 0 is shown first instead of skipping to image 1. With 3 images, foot goes
		 * 0, 0, 1, 2, 0 on successive ticks.
		 */
		public void run() {
			//只有轮播图手势不是正在响应才可执行图片切换操作
			if (flag) {
				oldPositon = foot;
				if(firstInit==true){
					foot = (foot) % bitmaps.size();
				}else{
					foot = (foot + 1) % bitmaps.size();
				}
				// 利用消息处理，处理UI改变
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Makes white-backed ImageViews that fill the switcher, with FIT_XY stretching each image
	 * regardless of its aspect ratio.
	 */
	private class ViewFactoryImpl implements ViewSwitcher.ViewFactory {
		public View makeView() {
			ImageView img = new ImageView(MainActivity.this);
			img.setBackgroundColor(Color.WHITE);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			return img;
		}
	}

	public void setViewProperty2() {	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//把定时器服务也加进来
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// flag is only true after an earlier complete load, so rotation resumes at once. Otherwise
		// the handler starts the timer when the last image arrives.
		if (flag) {
			scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(), 6, 6, TimeUnit.SECONDS);
		}
		//不在轮播图列表的时候才重新发起获取数据
		if(pics==null||pics.size()==0){
			ActivityRequestContext rollingPicContext =SystemRequestCommand.getRollingPicRequestContext(R.string.COMMAND_ROLLING_PIC);
			addRequestToRequestCache(rollingPicContext);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops PagerTask from posting slide changes while the screen is not in front.
		scheduledExecutorService.shutdown();
	}
	
	@Override
	protected void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}
	@Override
	public void clearData() {}
	@Override
	public boolean isNeedBindService() {return true;}
	
	@Override
	public boolean isMainActivity() { return true;}
	
	@Override
	public String SetViewOnClickListener() {return null;}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMainActicityInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	/** 轮播图按顺序设置图片 */
	public void setPicList(ArrayList<RollingPicContext> rollingPicContext){
		// Only the first context's entities are used. A null or empty list, or a first context
		// with no entities, leaves the current banner unchanged.
		if(rollingPicContext==null||rollingPicContext.size()==0||rollingPicContext.get(0).getEntities()==null||rollingPicContext.get(0).getEntities().size()==0){
			return;
		}
		RollingPicContext picContext=rollingPicContext.get(0);
		if(picContext.getEntities()!=null&&picContext.getEntities().size()!=0){
			pics=new ArrayList<RollingPicEntity>();
			pics.addAll(picContext.getEntities());
			if(pics!=null&&pics.size()!=0){
				dots=new ArrayList<ImageView>();
				switchdotsLinear.setVisibility(View.VISIBLE);
				// Old dots and bitmaps are cleared so a new result rebuilds the banner from
				// scratch, and imagesDrawables gets one slot per item.
				switchdotsInnerLinear.removeAllViews();
				dots.clear();
				bitmaps.clear();
				imagesDrawables=new Drawable[pics.size()];
				for (int i = 0; i <pics.size(); i++) {
					if(pics.get(i).getImageUrl()!=null){
						// j is a final copy of i, so each thread reads and writes its own index.
						final int j=i;
						new Thread(){
							@Override
							public void run() {
								String imagesurl=pics.get(j).getImageUrl();
								// The cache file name is the MD5 of the URL appended to the image
								// cache directory, and both URL and path go to
								// ImageUtil.loadImages.
								String srcPath = ImageUtil.getCacheImgPath(getApplicationContext()).concat(ImageUtil.md5(imagesurl));
								Message mes=new Message();
								Bitmap bitmap=ImageUtil.loadImages(imagesurl, srcPath);
								// A failed load falls back to a bundled placeholder, so every
								// started thread still posts one image toward the completion
								// count.
								if(bitmap==null){
									bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.android_productitem_bg);
								}
								imagesDrawables[j]=new BitmapDrawable(bitmap);
								mes.obj=bitmap;
								mes.what=3;
								// The bitmap is handed to the handler because the dots list and
								// layout are changed on the handler's thread.
								handler.sendMessage(mes);
							}
						}.start();
					}
				}
			}
		}	
	}
	
	/**
	 * Created in a field initializer, so it runs on the thread that built the activity. what=2
	 * comes from PagerTask and shows slide foot; what=3 comes from loader threads and adds one
	 * image and its dot.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// On the first tick foot did not move, so oldPositon equals foot; skipping the
				// reset keeps the just-lit dot from turning off again.
				dots.get(foot).setBackgroundResource(R.drawable.dot_focused_main);
				//解决轮播图第一次由初始化动画方式变化
				if(firstInit){
					firstInit=false;
				}else{
					// Keeps the index within the current dots list before resetting the old dot.
					if(oldPositon<=dots.size()-1){
						dots.get(oldPositon).setBackgroundResource(R.drawable.dot_normal_main);
					}
				}
				// With one image, no slide animations are set.
				if(bitmaps.size()>1){
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this,
							R.anim.tran_in_next));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this,
							R.anim.tran_out_next));
				}
				try {
					// Any exception from setting the drawable is swallowed, so a tick never stops
					// the handler.
					imageSwitcher.setImageDrawable(imagesDrawables[foot]);
				} catch (Exception e) {}
				break;
				
			case 3://图片加入集合
				bitmaps.add((Bitmap)msg.obj);
				//下方对应圆点位置标志控制
				ImageView imageball=new ImageView(MainActivity.this);
				imageball.setImageResource(R.drawable.dot_normal_main);
				// Each dot is a 10x10 px image in its own wrapper with 10 px of padding on the
				// left and right, so the dots are spread apart.
				LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(10,10);
				imageball.setLayoutParams(dotParams);
				imageball.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout qiaLaout=new LinearLayout(MainActivity.this);
				LinearLayout.LayoutParams linerLayoutParames=new LinearLayout.LayoutParams(10, 10,1);
				qiaLaout.setPadding(10, 0, 10, 0);
				qiaLaout.addView(imageball, linerLayoutParames);
				
				dots.add(imageball);
				switchdotsInnerLinear.addView(qiaLaout);
				//轮播图大小等于轮播图集合大小时，表示所有图片初始化集合数据完毕，才允许动态切换图片
				if(bitmaps.size()==pics.size()){
					if(bitmaps.size()>1){
						imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_in_next));
						imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this,
								R.anim.tran_out_next));
					}
					flag=true;
					//动态执行每隔6秒执行切换图片方法
					scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
					scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(),0,6, TimeUnit.SECONDS);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the exit dialog instead of closing the screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showTips(){
		// Confirm dismisses the dialog, saves broker data through MyBrokerManager and then
		// finishes. Cancel does nothing more than let the dialog close.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.notice))
		.setMessage(getResources().getString(R.string.exitnotice))
		.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//保存自选数据
				MyBrokerManager.saveMyBrokerData(MainActivity.this);
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		}).create();
		dialog.show();
	}
}
