/*
 * Shows a six-column table of records for one entry: a header row at position 0, then one row per
 * String[] in detailList. setViewsProperty titles the screen with the inherited stockName when it
 * is set, attaches the adapter and loads six sample records through setAccountBookStrs.
 * setAccountBookStrs redraws the list and sizes the ListView to its full content height. The
 * adapter reads detailList each time it draws, so any later setAccountBookStrs call both redraws
 * and resizes. nightModeScene and dayModeScene restyle the fixed views and depend on
 * setViewsProperty having run first.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountBookDetailActivity extends SystemMenuBasicActivity {
	
	public static ArrayList<String> accountbookdatalist = new ArrayList<String>();
	private ListView accountbooklistView;
	private TableLayout priceLayout;
	protected TextView topTextView;
	private Button addaccountbookbtn,firstBtn;
	private AccountBookDetailAdapter accountbookAdapter;
	/**
	 * Record rows, each with six strings read by index 0 to 5 in getView. List position n shows
	 * index n-1.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();
	/**
	 * Each id must resolve in this screen's layout, because setTextColor casts and calls on every
	 * one with no null check.
	 */
	private int[] viewIds = new int[]{R.id.zhanyongbaozhengjinTitle,R.id.zhanyongbaozhengjinPrice,R.id.keyongzijinTitle,R.id.keyongzijinPrice
			,R.id.zongchicangTitle,R.id.zongchicangPrice,R.id.fudongyingkuiTitle,R.id.duodanchicangTitle,R.id.duodanchicangPrice
			,R.id.kongdanchicangTitle,R.id.kongdanchicangPrice,R.id.duodanfuyingTitle,R.id.kongdanfuyingTitle,R.id.duodanpingcangTitle,R.id.kongdanpingcangTitle};
	/**
	 * Puts this screen's layout name ahead of the superclass's comma-separated list. The inherited
	 * isshowpmd field is set first.
	 */
	public String setLayoutName() {
		isshowpmd = -1;
		return "accountbookdetail_layout" + "," + super.setLayoutName();
	}
	
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener()  + ",firstbtn"+ ",addaccountbookbtn";
	}
	
	/**
	 * Views are read from viewHashMapObj only after super.setViewsProperty has run. The adapter is
	 * attached before setAccountBookStrs, which uses both the adapter and the ListView.
	 */
	public void setViewsProperty() {
		isneedgetnewtype = 0;
		super.setViewsProperty();
		topTextView = (TextView) viewHashMapObj.get("toptext");
		// When stockName is null, toptext keeps whatever text the layout gives it.
		if(stockName!=null){
			topTextView.setText(stockName);
		}
		closeDialog(0);
		topStockTextView.setVisibility(View.GONE);
		Button search = (Button)viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		// The add button is looked up under the addaccountbookbtn1 key. Unlike
		// AccountBookActivity, this screen gives firstbtn no visibility or text.
		addaccountbookbtn = (Button) viewHashMapObj.get("addaccountbookbtn1");
		addaccountbookbtn.setVisibility(View.VISIBLE);
		firstBtn = (Button) viewHashMapObj.get("firstbtn");
		priceLayout = (TableLayout) viewHashMapObj.get("priceLayout");
		accountbooklistView = (ListView) viewHashMapObj.get("accountbookListView");
		accountbookAdapter = new AccountBookDetailAdapter(this);
		accountbooklistView.setAdapter(accountbookAdapter);		
		// This local list shadows the field, which changes only inside setAccountBookStrs. Each
		// copy is inserted at index 0 and shifts the earlier ones down; the order makes no
		// difference here because all six arrays hold the same values.
		List<String[]> detailList = new ArrayList<String[]>();
		for(int i=0;i<6;i++){
			String[] strs = new String[] {"1","空单","增仓","10","1500","30"};
			detailList.add(0,strs);
		}
		this.setAccountBookStrs(detailList);
	}
	
	/**
	 * The superclass result is discarded, and the screen returns the same factory handler as
	 * AccountBookActivity.
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getAccountBookInterface();
	}
	
	public boolean isRegisterReceiver() {
		
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}
	
	/**
	 * MobclickAgent.onResume here and MobclickAgent.onPause below are kept paired so each visit to
	 * this screen is timed.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	AdapterView.OnItemClickListener accountbookListOnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		};
	};
	
	/**
	 * Builds and measures every row, header included, with an unspecified spec, then adds the
	 * dividers between rows. For example, seven rows of 30 px with a 2 px divider give 210 + 2 × 6
	 * = 222 px. Any exception is printed and the height is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {// 计算listView的高度
			try {
		        // 获取ListView对应的Adapter
		        ListAdapter listAdapter = listView.getAdapter();
		        if (listAdapter != null) {
					int totalHeight = 0;
					for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
					    View listItem = listAdapter.getView(i, null, listView);
					    listItem.measure(0, 0);
					    totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					params.height = totalHeight
					         + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
					listView.setLayoutParams(params);
		        }
			} catch (Exception ex) {
				ex.printStackTrace();	
			}

			
	}
	
	/**
	 * Swaps the record list before notifying the adapter and resizing, because the resize measures
	 * rows through getCount and getView on the new list.
	 */
	public void setAccountBookStrs(List<String[]> detailList)
	{
		this.detailList = detailList;
		accountbookAdapter.notifyDataSetChanged();	
		setListViewHeightBasedOnChildren(accountbooklistView);
	}

	/**
	 * firstBtn is looked up in setViewsProperty under the "firstbtn" key.
	 */
	public void nightModeScene() {
		// Switches the table background, divider, labels, first button and add button to the yj
		// resource set, with yj_zoomin used for the add button.
		priceLayout.setBackgroundColor(AccountBookDetailActivity.this.getResources().getColor(R.color.detail_color_yj_content_bg));
		accountbooklistView.setDivider(this.getResources().getDrawable(R.drawable.yj_divider));
		setTextColor(this.getResources().getColor(R.color.detail_color_yj_text));
		firstBtn.setBackgroundResource(R.drawable.yj_topbtnseletor);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		addaccountbookbtn.setBackgroundResource(R.drawable.yj_zoomin);
		findViewById(R.id.priceBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_yj_border));
		findViewById(R.id.selldetailBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_yj_border));
	}

	/**
	 * Day counterpart of nightModeScene, using the plain resources and the zoomin drawable for the
	 * add button.
	 */
	public void dayModeScene() {
		priceLayout.setBackgroundColor(AccountBookDetailActivity.this.getResources().getColor(R.color.detail_color_content_bg));
		accountbooklistView.setDivider(this.getResources().getDrawable(R.drawable.divider));
		setTextColor(this.getResources().getColor(R.color.color_normal_text));
		firstBtn.setBackgroundResource(R.drawable.topbtnseletor);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		addaccountbookbtn.setBackgroundResource(R.drawable.zoomin);
		findViewById(R.id.priceBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_border));
		findViewById(R.id.selldetailBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_border));		
	}
	/**
	 * Recolours each listed view as a TextView. Both scene methods call it with the label colour
	 * for their mode.
	 */
	private void setTextColor(int color) {
		for (int i = 0; i < viewIds.length; i++) {
			((TextView) findViewById(viewIds[i])).setTextColor(color);
		}
	}
	/**
	 * Adapter over detailList: position 0 is the header, and each later position is one record.
	 */
	private class AccountBookDetailAdapter extends BaseAdapter{
        
        private LayoutInflater inflater;
        
        public AccountBookDetailAdapter(Context context){
             inflater = LayoutInflater.from(context);
        }
        
		@Override
		public int getCount() {
			// Adds one row for the header, so the six sample records give seven rows.
			return detailList.size()+1;
		}
		
		@Override
		public Object getItem(int position) {
			return detailList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows still carry their old colours, so each call sets the background and
			// all six text colours before writing any text.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
			    convertView = inflater.inflate(R.layout.accountbookdetailitem, null);
			    holder.xuhao = (TextView)convertView.findViewById(R.id.xuhao);
			    holder.caozuotype= (TextView)convertView.findViewById(R.id.caozuotype);
			    holder.caozuo= (TextView)convertView.findViewById(R.id.caozuo);
			    holder.shoushu= (TextView)convertView.findViewById(R.id.shoushu);
			    holder.price= (TextView)convertView.findViewById(R.id.price);
			    holder.shouxufei = (TextView)convertView.findViewById(R.id.shouxufei);
			    convertView.setTag(holder);
			}else{
			    holder = (ViewHolder)convertView.getTag();
			}
			
			// When DAYNIGHT_MODE is -1, the row uses the yj colours, as nightModeScene does;
			// otherwise it uses fixed opaque ARGB literals.
			if(Utility.DAYNIGHT_MODE == -1){
				convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
				holder.xuhao.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.caozuotype.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.caozuo.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.shoushu.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.price.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.shouxufei.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
			}else{
				convertView.setBackgroundColor(0xffd5d4d4);
				holder.xuhao.setTextColor(0xff383838);
				holder.caozuotype.setTextColor(0xff383838);
				holder.caozuo.setTextColor(0xff383838);
				holder.shoushu.setTextColor(0xff383838);
				holder.price.setTextColor(0xff383838);
				holder.shouxufei.setTextColor(0xff383838);
			}
			
			if(position == 0){
				holder.xuhao.setText("序号");
			    holder.caozuotype.setText("类型");
			    holder.caozuo.setText("操作");
			    holder.shoushu.setText("手数");
			    holder.price.setText("价格");
			    holder.shouxufei.setText("手续费");
			}else{
				// Record rows switch to the content background of the current mode, so only the
				// header keeps the header colour.
				if(Utility.DAYNIGHT_MODE == -1){
					convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_content_bg));
				}else{
					convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_content_bg));
				}
				// Columns 0 to 2 are shown as given, while columns 3 to 5 take colour and text
				// from ImageUtil, replacing the colours set above. Each array needs at least six
				// entries, or reading it throws ArrayIndexOutOfBoundsException.
				String[] datas = detailList.get(position-1);
				holder.xuhao.setText(datas[0]);
			    holder.caozuotype.setText(datas[1]);
			    holder.caozuo.setText(datas[2]);
			    holder.shoushu.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[3]));
			    holder.shoushu.setText(ImageUtil.utilFuncGetPriceValue(datas[3]));
			    holder.price.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[4]));
			    holder.price.setText(ImageUtil.utilFuncGetPriceValue(datas[4]));
			    holder.shouxufei.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[5]));
			    holder.shouxufei.setText(ImageUtil.utilFuncGetPriceValue(datas[5]));
			}
			
			return convertView;
		}

	}

	/**
	 * Stored in the row's tag so a recycled row skips the six findViewById calls.
	 */
	public final class ViewHolder {
		 TextView xuhao,caozuotype,caozuo,shoushu,price,shouxufei;
	}
	
	/**
	 * The back key runs Utility.backStrategy and then still passes the event to the superclass, so
	 * the default back handling also runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Utility.backStrategy(this);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
