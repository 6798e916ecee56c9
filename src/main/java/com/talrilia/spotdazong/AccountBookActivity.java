/*
 * Shows a table of futures rows: a fixed header row at position 0, then one row per String[] in
 * detailList with a name and two values. setViewsProperty finds the views, attaches the adapter
 * and item listener, and loads three sample rows through setAccountBookStrs. setAccountBookStrs
 * redraws the list and then sizes the ListView to its full content height. Tapping a data row
 * opens AccountBookDetailActivity with a request context built from the row's first column.
 * nightModeScene and dayModeScene restyle the fixed views, so setViewsProperty must have run
 * before either of them.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountBookActivity extends SystemMenuBasicActivity {
	
	public static ArrayList<String> accountbookdatalist = new ArrayList<String>();
	private ListView accountbooklistView;
	private TableLayout priceLayout;
	protected TextView topTextView;
	private Button addaccountbookbtn;
	private Button firstBtn;
	private AccountBookAdapter accountbookAdapter;
	/**
	 * Rows shown below the header, each holding a name and then two values. setAccountBookStrs
	 * replaces the whole list, and both the adapter and the click listener read it. Index i here
	 * is list row i+1.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();
	/**
	 * Label views recoloured by setTextColor. Every id must resolve in the current layout, because
	 * setTextColor casts and calls on each one with no null check.
	 */
	private int[] viewIds = new int[]{R.id.zhanyongbaozhengjinTitle,R.id.zhanyongbaozhengjinPrice,R.id.keyongzijinTitle,R.id.keyongzijinPrice
			,R.id.zongchicangTitle,R.id.zongchicangPrice,R.id.fudongyingkuiTitle,R.id.duodanchicangTitle,R.id.duodanchicangPrice
			,R.id.kongdanchicangTitle,R.id.kongdanchicangPrice,R.id.duodanfuyingTitle,R.id.kongdanfuyingTitle,R.id.duodanpingcangTitle,R.id.kongdanpingcangTitle};
	/**
	 * Returns a comma-separated layout list with this screen's layout first, followed by the
	 * superclass's list. The inherited isshowpmd field is set before that list is built.
	 */
	public String setLayoutName() {
		isshowpmd = -1;
		return "accountbook_layout" + "," + super.setLayoutName();
	}
	
	/**
	 * Adds the two top-button keys to the superclass's comma-separated list. These are the same
	 * keys looked up in viewHashMapObj in setViewsProperty.
	 */
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener() + ",firstbtn"+ ",addaccountbookbtn";
	}
	
	/**
	 * Views are read from viewHashMapObj only after super.setViewsProperty has run. The adapter is
	 * created before setAccountBookStrs is called, because that call uses both accountbookAdapter
	 * and accountbooklistView.
	 */
	public void setViewsProperty() {
		isneedgetnewtype = 0;
		super.setViewsProperty();
		topTextView = (TextView) viewHashMapObj.get("toptext");
		topTextView.setText(R.string.accountbook);
		topStockTextView.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout)viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		addaccountbookbtn = (Button) viewHashMapObj.get("addaccountbookbtn");
		addaccountbookbtn.setVisibility(View.VISIBLE);
		firstBtn = (Button) viewHashMapObj.get("firstbtn");
		firstBtn.setVisibility(View.VISIBLE);
		firstBtn.setText("管 理");
		priceLayout = (TableLayout) viewHashMapObj.get("priceLayout");
		accountbooklistView = (ListView) viewHashMapObj.get("accountbookListView");
		accountbookAdapter = new AccountBookAdapter(this);
		accountbooklistView.setAdapter(accountbookAdapter);
		accountbooklistView.setOnItemClickListener(accountbookListOnItemClick);
		// Three hard-coded sample rows in the [name, value, value] shape that getView reads by
		// index 0 to 2.
		List<String[]> detailListtemp = new ArrayList<String[]>();
		String[] strs = new String[] {"豆一1405","99999","123456"};
		detailListtemp.add(0, strs);
		String[] strs1 = new String[] {"黄金1409","1234567","888888"};
		detailListtemp.add(1, strs1);
		String[] strs2 = new String[] {"白银1503","676767","9898780"};
		detailListtemp.add(2, strs2);
		this.setAccountBookStrs(detailListtemp);

	}
	
	/**
	 * The superclass result is discarded. The returned handler comes from EventInterfaceFactory
	 * and is the same one AccountBookDetailActivity returns.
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
	 * MobclickAgent.onResume here and MobclickAgent.onPause below are kept paired so the analytics
	 * library can time each visit to this screen.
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
			// row 0 is the header row and has no data behind it
			if(position < 1){
				return;
			}
			// List position n maps to detailList index n-1 because of the header. With the sample
			// data, tapping position 2 picks index 1, the second sample entry.
			String[] strarray = detailList.get(position-1);
			if(strarray.length>0){
				// The first column serves as the key passed to getAccountBookContext and also as
				// the stock name set on the returned context.
				ActivityRequestContext context = SystemRequestCommand.getAccountBookContext(0,strarray[0]);
				context.setStockName(strarray[0]);
				moveNextActivity(AccountBookDetailActivity.class, context,Utility.DEFAULT_MOVETYEP);
			}else{
				// A row whose array is empty still opens the detail screen, but with no request
				// context.
				moveNextActivity(AccountBookDetailActivity.class, null,Utility.DEFAULT_MOVETYEP);
			}
		};
	};
	
	/**
	 * Sizes the ListView so every row shows at once. Each row is built fresh with no recycled view
	 * and measured with spec 0, which is MeasureSpec.UNSPECIFIED, so it takes its natural height;
	 * divider heights are then added between rows. For example, a header plus three rows of 40 px
	 * with a 1 px divider gives 160 + 1 × 3 = 163 px. Any exception is printed and leaves the
	 * previous height in place.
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
	 * Swaps the list first, then notifies the adapter, then resizes. The resize has to come last
	 * because it measures rows through getCount and getView on the new data.
	 */
	public void setAccountBookStrs(List<String[]> detailList)
	{
		this.detailList = detailList;
		accountbookAdapter.notifyDataSetChanged();	
		setListViewHeightBasedOnChildren(accountbooklistView);
	}

	/**
	 * Night scene: switches the table background, divider, label text and first button to the yj
	 * resources. The view fields are null until setViewsProperty has run.
	 */
	public void nightModeScene() {
		priceLayout.setBackgroundColor(AccountBookActivity.this.getResources().getColor(R.color.detail_color_yj_content_bg));
		accountbooklistView.setDivider(this.getResources().getDrawable(R.drawable.yj_divider));
		setTextColor(this.getResources().getColor(R.color.detail_color_yj_text));
		firstBtn.setBackgroundResource(R.drawable.yj_topbtnseletor);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		addaccountbookbtn.setBackgroundResource(R.drawable.add);
		findViewById(R.id.priceBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_yj_border));
		findViewById(R.id.selldetailBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_yj_border));
	}

	/**
	 * Day counterpart of nightModeScene, using the plain resources. The add button keeps the same
	 * drawable in both scenes.
	 */
	public void dayModeScene() {
		priceLayout.setBackgroundColor(AccountBookActivity.this.getResources().getColor(R.color.detail_color_content_bg));
		accountbooklistView.setDivider(this.getResources().getDrawable(R.drawable.divider));
		setTextColor(this.getResources().getColor(R.color.color_normal_text));
		firstBtn.setBackgroundResource(R.drawable.topbtnseletor);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		addaccountbookbtn.setBackgroundResource(R.drawable.add);
		findViewById(R.id.priceBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_border));
		findViewById(R.id.selldetailBorder).setBackgroundColor(this.getResources().getColor(R.color.detail_color_border));		
	}
	private void setTextColor(int color) {
		for (int i = 0; i < viewIds.length; i++) {
			((TextView) findViewById(viewIds[i])).setTextColor(color);
		}
	}
	/**
	 * Adapter over detailList with a fixed header row at position 0 and one row per entry after
	 * it.
	 */
	private class AccountBookAdapter extends BaseAdapter{
        
        private LayoutInflater inflater;
        
        public AccountBookAdapter(Context context){
             inflater = LayoutInflater.from(context);
        }
        
		@Override
		public int getCount() {
			// Adds one extra row for the header, so three sample entries give four list rows.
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
			// Rows are recycled, so each call resets the background and text colours before
			// setting text. Without this, a reused view would keep the colouring of its previous
			// row or of the previous scene.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
			    convertView = inflater.inflate(R.layout.accountbookitem, null);
			    holder.futuresname = (TextView)convertView.findViewById(R.id.futuresname);
			    holder.moreprofit = (TextView)convertView.findViewById(R.id.duodanyingkui);
			    holder.emptyprofit = (TextView)convertView.findViewById(R.id.kongdanyingkui);
			    convertView.setTag(holder);
			}else{
			    holder = (ViewHolder)convertView.getTag();
			}
			
			// When DAYNIGHT_MODE is -1, the row uses the same yj colour set as nightModeScene; any
			// other value uses fixed opaque ARGB literals.
			if(Utility.DAYNIGHT_MODE == -1){
				convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
				holder.futuresname.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.moreprofit.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
				holder.emptyprofit.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
			}else{
				convertView.setBackgroundColor(0xffd5d4d4);
				holder.futuresname.setTextColor(0xff383838);
				holder.moreprofit.setTextColor(0xff383838);
				holder.emptyprofit.setTextColor(0xff383838);
			}
			
			if(position == 0){
				holder.futuresname.setText("期货名称");
				holder.moreprofit.setText("多单浮动盈亏");
				holder.emptyprofit.setText("空单浮动盈亏");
			}else{
				// Data rows replace the header background set above with the content background
				// for the current mode, so only position 0 keeps the header colour.
				if(Utility.DAYNIGHT_MODE == -1){
					convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_content_bg));
				}else{
					convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_content_bg));
				}
				String[] datas = detailList.get(position-1);
				holder.futuresname.setText(datas[0]);
				// Both value columns take their colour and display text from ImageUtil, computed
				// from the raw string. This replaces the text colour set just above for these two
				// views.
				holder.moreprofit.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[1]));
				holder.moreprofit.setText(ImageUtil.utilFuncGetPriceValue(datas[1]));
				holder.emptyprofit.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[2]));
				holder.emptyprofit.setText(ImageUtil.utilFuncGetPriceValue(datas[2]));
			}
			
			return convertView;
		}

	}

	/**
	 * Stored in each row's tag so a recycled row can skip its findViewById lookups.
	 */
	public final class ViewHolder {
		  TextView futuresname;
		  TextView moreprofit;
		  TextView emptyprofit;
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
