/*
 * Turns the accelerometer into a two-stroke shake gesture and hands each accepted gesture to the
 * shaking-stock event handler. Readings are registered in onResume and dropped in onPause, and are
 * sampled at most about every 100 ms. A sample counts as a stroke when the change in summed axes
 * over time passes SHAKE_THRESHOLD. Two strokes whose X values have opposite signs make one
 * gesture. The handler is then called by reflection with the event and the view map, unless the
 * network is down, in which case a reusable toast is shown instead.
 */
package com.talrilia.spotdazong;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ShakingStockActivity extends SystemMenuBasicActivity implements SensorEventListener
{
	/**
	 * Compared against the scaled speed computed in onSensorChanged, not against raw sensor units.
	 */
	private  static final int SHAKE_THRESHOLD = 400;
	private SensorManager sensorMgr;
	private Sensor sensor;
	/**
	 * Starts at -1, so the first reading always passes the 100 ms gate; its diffTime is then the
	 * whole clock value, which makes that first speed tiny.
	 */
	long lastUpdate = -1;
	float x, y, z;
	float last_x=0, last_y=0, last_z=0;
	/**
	 * Holds the X values of the two strokes of a gesture, filled at slots 0 and 1 by index.
	 */
	private float[] directionX;
	private int index;

	private Toast toast;
	@Override
	public String setLayoutName()
	{
		isshowpmd = 0;
		return "shakingstock_layout"+","+super.setLayoutName();
	}
	@Override
	public void setViewsProperty()
	{
		isneedchangemenubg = true;
		isneedgetnewtype=0;
		super.setViewsProperty();
		ImageView shakingimagearrow = (ImageView) viewHashMapObj.get("shakingimagearrow");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shakingimagearrow.getLayoutParams();
		ImageView shakingimage = (ImageView) viewHashMapObj.get("shakingimage");
		LinearLayout.LayoutParams shakingimageParams = (LinearLayout.LayoutParams) shakingimage.getLayoutParams();
		// Sizes the shaking image from the screen width and keeps its aspect through a fixed
		// proportion, so a wider screen also gives a taller image.
		shakingimageParams.width = (int)(Utility.systemWidth * Utility.shakingImageRate);
		shakingimageParams.height = (int)(shakingimageParams.width*Utility.proportionShakingImage);
		shakingimage.setLayoutParams(shakingimageParams);
		TextView toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setText("摇摇股");
		
		findViewById(R.id.menuBtnLayout).setMinimumHeight(Utility.heightBottomMenuButton);
		
		//加速度传感器
		sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		directionX = new float[2];
		// Built once and reused, so repeated failed shakes replace one message instead of stacking
		// new ones.
		toast = Toast.makeText(this, this.getString(R.string.networkInfo), Toast.LENGTH_SHORT);
	}
	@Override
	public String SetViewOnClickListener()
	{
		return super.SetViewOnClickListener();
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return EventInterfaceFactory.getShakingStockInterface();
	}
	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}
	@Override
	public boolean isNeedBindService()
	{
		return true;
	}
	@Override
	public boolean isMainActivity()
	{
		return false;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Registration here is paired with unRegisterSensor in onPause, so readings only arrive
		// while the activity is in the foreground.
		registerSensor();
		// Any half-finished gesture from before the pause is discarded.
		index = 0;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		unRegisterSensor();
	}
	public void registerSensor()
	{
		sensorMgr.registerListener(this,sensor,SensorManager.SENSOR_DELAY_GAME);
	}
	public void unRegisterSensor()
	{
		sensorMgr.unregisterListener(this);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor,int accuracy)
	{
	}
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		long curTime = System.currentTimeMillis();
		// Readings less than or equal to 100 ms after the last accepted one are ignored entirely,
		// including for the last_x/y/z baseline.
		if((curTime - lastUpdate) > 100)
		{
			long diffTime = (curTime - lastUpdate);


			lastUpdate = curTime;

			x = event.values[ SensorManager.DATA_X ];
			y = event.values[ SensorManager.DATA_Y ];
			z = event.values[ SensorManager.DATA_Z ];
			// Only the change in the sum of the three axes is measured, scaled to per-10-seconds;
			// e.g. a sum moving from 9.8 to 15.8 over 120 ms gives 6/120*10000 = 500, which is
			// above 400 and counts as a stroke.
			float speed = (Math.abs(x + y + z - last_x - last_y - last_z)/diffTime) * 10000;

			if (speed > SHAKE_THRESHOLD)
			{
				directionX[index] = x;
				// On the second stroke index is set to -1 so that the index++ below brings it back
				// to 0 for the next gesture.
				if (index >= 1)
				{
					index = -1;
					// A gesture needs the two strokes to swing X in opposite directions, e.g. 3.2
					// then -2.7; two strokes with the same sign are dropped, and a zero X never
					// matches.
					if((directionX[0] > 0 && directionX[1] < 0) || (directionX[0] < 0 && directionX[1] > 0)) {
						// Without a network the gesture is consumed: index goes back to 0 and the
						// method returns before index++ and before last_x/y/z are updated.
						if (!Util.isNetworkConnected()) {
							index = 0;
							Util.toastCancel(toast);
							toast.show();
							return;
						}
						try
						{
							SensorChangedHandlerProxy(event, viewHashMapObj, EventInterfaceFactory.getShakingStockInterface());
						}
						catch (ApplicationException e)
						{
						}
					}
				}
				index ++;
			}
			last_x = x;
			last_y = y;
			last_z = z;

		}
	}

	/**
	 * Lets other code reset the gesture counter, for example to 0 to start a new gesture.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Looks up a public onSensorChangedHandle(SensorEvent, HashMap) on the handler object and
	 * invokes it. Any exception from the lookup or the call is caught here, and the message is
	 * read into a local only, so the caller sees no failure.
	 */
	private void SensorChangedHandlerProxy(SensorEvent event,HashMap<String,Object> hashMapObj,Object eventHandlerObj) throws ApplicationException
	{
		Class c;
		Method objMethod;
		String methodName;
		try
		{
			c = eventHandlerObj.getClass();
			methodName = "onSensorChangedHandle";
			//查找处理方法
			objMethod = c.getMethod(methodName,SensorEvent.class,HashMap.class);

			try
			{
				objMethod.invoke(eventHandlerObj,event,hashMapObj);
			}
			catch (Exception ex)
			{
				String ermsg = ex.getMessage();
			}
		}
		catch (Exception ex)
		{
			String ermsg = ex.getMessage();
		}
	}
}
