/*
 * Shows a screen for picking one main-chart indicator and one sub-chart indicator, plus a second
 * panel listing indicators whose settings can be opened. setViewsProperty looks up the views,
 * fills three string lists and attaches one adapter to each list view, all sharing one item
 * listener. That listener stores the tapped row in TargetManager's static indices and redraws the
 * matching list so its check image moves. targetSetBoo records which panel is showing, and both
 * the back button and the back key close the settings panel before they finish the activity.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TargetActivity extends SystemMenuBasicActivity{
	private RelativeLayout back;
	private TextView toptext;
	private LinearLayout targetChooseLayout;
	private LinearLayout targetSetLayout;
	private Button targetSetBtn;
	private ListView headerListView;
	private ListView footerListView;
	private HeaderAdapter headerAdapter;
	private FooterAdapter footerAdapter;
	private ListView targetSetListView;//技术指标设置
	private TargetAdapter targetAdapter;//技术指标设置
	/**
	 * Rows for the settings list, in the same order as targetStr.
	 */
	private List<String> targetStrList = new ArrayList<String>();//技术指标设置
	/**
	 * Positions 0 and 3 are section titles; TargetAdapter and the item listener depend on that
	 * exact layout.
	 */
	private String[] targetStr = new String[]{
			"主图指标",
			"MA(均线)",
			"BOLL(布林通道)",
			"副图指标",
			"MACD(移动平均线)",
			"KDJ(随机指标)",
			"RSI(相对强弱指标)",
			"BIAS(乖离率)",
			"CCI(顺势指标)"};
	private String[] headerStr = new String[]{
			"MA(均线)",
			"BOLL(布林通道)"};
	private String[] footerStr = new String[]{
			"VOL(成交量)",
			"MACD(移动平均线)",
			"KDJ(随机指标)",
			"RSI(相对强弱指标)",
			"BIAS(乖离率)",
			"CCI(顺势指标)"};
	private List<String> headerStrList = new ArrayList<String>();
	private List<String> footStrList = new ArrayList<String>();
	/**
	 * Index of the row whose check image is visible in each list, seeded from TargetManager in
	 * setViewsProperty.
	 */
	private int footerPosition = 0;
	private int headerPosition = 0;
	private boolean targetSetBoo = false;
	/**
	 * Packed colour int passed to setTextColor for every row in all three adapters.
	 */
	private int targetFontColor = -13092808;
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "target_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// These inherited fields are assigned before super.setViewsProperty() runs, so that call
		// already sees the new values.
		isneedchangemenubg = false;
		isneedgetnewtype =0;
		super.setViewsProperty();
		// Views are fetched by string key from viewHashMapObj; a missing key yields null and the
		// next call on that view throws.
		back = (RelativeLayout)viewHashMapObj.get("back");
		back.setOnClickListener(btnListener);
		toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setText("技术指标选择");
		targetChooseLayout = (LinearLayout)viewHashMapObj.get("targetChooseLayout");
		targetSetLayout = (LinearLayout)viewHashMapObj.get("targetSetLayout");		
		// Starts on the choose panel, which matches targetSetBoo being false.
		targetSetLayout.setVisibility(View.GONE);
		targetSetBtn = (Button)viewHashMapObj.get("targetSetBtn");
		targetSetBtn.setOnClickListener(btnListener);

		headerListView = (ListView)viewHashMapObj.get("headerListView");
		footerListView = (ListView)viewHashMapObj.get("footerListView");

		// addAll appends, so running setViewsProperty a second time would list every entry twice.
		Collections.addAll(headerStrList, headerStr);
		Collections.addAll(footStrList, footerStr);

		// Seeding from the static index makes the last choice show as checked as soon as the
		// adapter first draws.
		headerPosition = TargetManager.TARGET_HEADER_INDEX;
		headerAdapter = new HeaderAdapter(this);
		headerListView.setAdapter(headerAdapter);
		headerListView.setOnItemClickListener(itemListener);
		
		footerPosition = TargetManager.TARGET_FOOTER_INDEX;
		footerAdapter = new FooterAdapter(this);
		footerListView.setAdapter(footerAdapter);
		footerListView.setOnItemClickListener(itemListener);
		
		Collections.addAll(targetStrList, targetStr);
		targetSetListView = (ListView)viewHashMapObj.get("targetSetListView");
		targetAdapter = new TargetAdapter(this);
		targetSetListView.setAdapter(targetAdapter);
		// All three lists share itemListener, which tells them apart by parent.getId().
		targetSetListView.setOnItemClickListener(itemListener);

	}


	@Override
	public Object setEventHandlerInterface()throws ApplicationException {
		super.setEventHandlerInterface();
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}


	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the settings panel is open, this restores the choose panel and returns true so
			// the key is consumed. Otherwise finish() runs and the event still reaches
			// super.onKeyDown.
			if(targetSetBoo == true){
				targetSetBoo = false;
				targetChooseLayout.setVisibility(View.VISIBLE);
				targetSetLayout.setVisibility(View.GONE);
				toptext.setText("技术指标选择");
				targetSetBtn.setVisibility(View.VISIBLE);
				return true;
			}else{
				this.finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume()
	{
		// Pairs each resume with the pause call in onPause so the analytics session is timed.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override	
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back:
				// Performs the same panel restore as the back key, so either route leaves the
				// screen in the same state.
				if(targetSetBoo == true){
					targetSetBoo = false;
					targetChooseLayout.setVisibility(View.VISIBLE);
					targetSetLayout.setVisibility(View.GONE);
					toptext.setText("技术指标选择");
					targetSetBtn.setVisibility(View.VISIBLE);
				}else{
					finish();
				}

				break;
			case R.id.targetSetBtn:
				// Hiding targetSetBtn while the settings panel is open stops the switch from
				// running twice; closing the panel shows it again.
				targetSetBoo = true;
				targetChooseLayout.setVisibility(View.GONE);
				targetSetLayout.setVisibility(View.VISIBLE);
				toptext.setText("技术指标设置");
				targetSetBtn.setVisibility(View.GONE);
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.headerListView:
				// Example: tapping row 1 in the header list sets headerPosition to 1, and the
				// redraw shows the image only on row 1. The value 1 is then saved to
				// TARGET_HEADER_INDEX.
				headerPosition = position;
				headerAdapter.notifyDataSetChanged();
				TargetManager.TARGET_HEADER_INDEX = headerPosition;
				
				break;
			case R.id.footerListView:
				footerPosition = position;
				footerAdapter.notifyDataSetChanged();
				TargetManager.TARGET_FOOTER_INDEX = footerPosition;
				
				break;
			case R.id.targetSetListView:
				// list positions 0 and 3 are section titles
				switch (position) {
				case 1:
					TargetManager.TARGET_SET_INDEX = 0;
					break;
				case 2:
					TargetManager.TARGET_SET_INDEX = 1;
					break;

				case 4:
					TargetManager.TARGET_SET_INDEX = 3;
					break;
				case 5:
					TargetManager.TARGET_SET_INDEX = 4;
					break;
				case 6:
					TargetManager.TARGET_SET_INDEX = 5;
					break;
				case 7:
					TargetManager.TARGET_SET_INDEX = 6;
					break;
				case 8:
					TargetManager.TARGET_SET_INDEX = 7;
					break;

				default:
					break;
				}
				// Runs after the switch for every enabled row, so TARGET_SET_INDEX is already
				// written when the next screen is requested.
				moveNextActivity(TargetSetActivity.class ,null);
				break;
			}
		}
	};
	/**
	 * Draws headerStrList rows and shows the check image only on headerPosition. getItem and
	 * getItemId return placeholders because nothing here reads them.
	 */
	private class HeaderAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public HeaderAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return headerStrList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			// Inflates a row only when there is no view to recycle, and keeps its child views in
			// the tag so they are not looked up again.
			if(convertView==null){
				holder=new HeaderViewHolder();     
				convertView=inflater.inflate(R.layout.targetchooseitem, null);
				holder.headerTargetText = (TextView)convertView.findViewById(R.id.targetText);
				holder.headerTargetImg = (ImageView)convertView.findViewById(R.id.targetImg);
				convertView.setTag(holder);  
			}else{
				holder=(HeaderViewHolder)convertView.getTag();
			}
			// Colour, text and image visibility are reset on every bind, because a recycled view
			// still carries the previous row's state.
			holder.headerTargetText.setTextColor(targetFontColor);
			holder.headerTargetText.setText(headerStrList.get(position));
			if(position == headerPosition)
				holder.headerTargetImg.setVisibility(View.VISIBLE);
			else
				holder.headerTargetImg.setVisibility(View.GONE);
							
			return convertView;
		}

	}
	/**
	 * Works like HeaderAdapter but over footStrList, with the check image on footerPosition.
	 */
	private class FooterAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public FooterAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return footStrList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FooterViewHolder holder;
			if(convertView==null){
				holder=new FooterViewHolder();     
				convertView=inflater.inflate(R.layout.targetchooseitem, null);
				holder.footerTargetText = (TextView)convertView.findViewById(R.id.targetText);
				holder.footerTargetImg = (ImageView)convertView.findViewById(R.id.targetImg);
				convertView.setTag(holder);  
			}else{
				holder=(FooterViewHolder)convertView.getTag();
			}
			holder.footerTargetText.setTextColor(targetFontColor);
			holder.footerTargetText.setText(footStrList.get(position));
			if(position == footerPosition)
				holder.footerTargetImg.setVisibility(View.VISIBLE);
			else
				holder.footerTargetImg.setVisibility(View.GONE);

			return convertView;
		}

	}
	/**
	 * Draws targetStrList, with positions 0 and 3 as title rows and every other row as a tappable
	 * indicator.
	 */
	private class TargetAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public TargetAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return targetStrList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public boolean isEnabled(int position) {
			// Returning false keeps the two title rows from firing itemListener, which would
			// otherwise open TargetSetActivity with an unchanged index.
			if(position == 0 || position == 3){
				return false;	
			}
			return super.isEnabled(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();     
				convertView=inflater.inflate(R.layout.targetsetitem, null);
				holder.targetTitleLayout = (RelativeLayout)convertView.findViewById(R.id.targetTitleLayout);
				holder.targetContentLayout = (RelativeLayout)convertView.findViewById(R.id.targetContentLayout);
				holder.targetTitle = (TextView)convertView.findViewById(R.id.targetSetTitle);
				holder.targetText = (TextView)convertView.findViewById(R.id.targetSetText);				
				holder.targetImg = (ImageView)convertView.findViewById(R.id.targetSetImg);
				convertView.setTag(holder);  
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			// Title rows show only the title layout; content rows show the text layout and the
			// image. Both branches set every part, so recycled views render correctly.
			if(position == 0 || position ==3){
				holder.targetTitleLayout.setVisibility(View.VISIBLE);
				holder.targetContentLayout.setVisibility(View.GONE);
				holder.targetTitle.setTextColor(targetFontColor);
				holder.targetTitle.setText(targetStrList.get(position));
				holder.targetImg.setVisibility(View.GONE);
			}else{
				holder.targetTitleLayout.setVisibility(View.GONE);
				holder.targetContentLayout.setVisibility(View.VISIBLE);
				holder.targetText.setTextColor(targetFontColor);
				holder.targetText.setText(targetStrList.get(position));
				holder.targetImg.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}
	/**
	 * Holds row child views between binds so getView avoids repeated findViewById calls.
	 */
	public final class HeaderViewHolder{
		TextView headerTargetText;
		ImageView headerTargetImg;
	}
	/**
	 * Footer counterpart of HeaderViewHolder, used only by FooterAdapter.
	 */
	public final class FooterViewHolder{
		TextView footerTargetText;
		ImageView footerTargetImg;
	}
	/**
	 * Holds both the title and content parts of a settings row, since one recycled view can be
	 * bound to either kind.
	 */
	public final class ViewHolder{
		RelativeLayout targetTitleLayout;
		RelativeLayout targetContentLayout;
		TextView targetTitle;
		TextView targetText;
		ImageView targetImg;

	}
}
