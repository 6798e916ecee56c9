/*
 * Shows a searchable, letter-indexed list of brokers for one trade type, and when a broker is
 * picked it opens that broker's installed app, a download screen, or the broker's web page.
 * getInitBundle reads the request and any cached broker text, and queues a request behind dialog 0
 * when nothing is cached or TradeTool reports an update. setViewsProperty builds the views and, if
 * cached text exists, parses it and posts it as message 0 to mHandler. mHandler fills the
 * class-level BrokerListFillData store, refreshes the grouped list and closes the dialog. The
 * grouped list and the search list both look up the clicked row in data held outside their
 * adapters, then pass the Broker to onSelect.
 */
package com.talrilia.spotdazong;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.BrokenListAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.entity.BrokerListFillData;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.data.resolver.impl.BrokerDataContextParseUtil;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.LetterListView;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户Activity
 *
 */
public class TradeActivity extends SystemMenuBasicActivity implements LetterListView.OnTouchingLetterChangedListener{
	
	/**
	 * Platform type from the request. onSelect acts only on "2" (launch the app or download it)
	 * and "0" (open the web page), so any other value makes broker clicks do nothing.
	 */
	private String tradeType;
	/**
	 * Default title, replaced by the request's trade type name in getInitBundle.
	 */
	private String tradeTypeName = "委托交易";
	private RelativeLayout backBtn;
	private TextView toptext;
	private SosUniversalListView brokerList;
	private LetterListView myLetterList;
	private EditText search_ed;
	private RelativeLayout brokerlist_layout;
	private ListView search_list;
	private BrokenListAdapter brokenListAdapter;
	private LinearLayout selectBroken_layout;
    /**
     * The ArrayAdapter is built on this exact list, so the list is cleared and refilled in place
     * rather than reassigned, and the search click listener indexes it directly.
     */
    private List<Broker> searchListData = new ArrayList<Broker>();
    private ArrayAdapter<Broker> searchListAdapter;
	
	/**
	 * Cached broker text read by TradeTool.readTradeBroker; null means nothing is cached for this
	 * trade type.
	 */
	private String brokerContent;
	
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "trade_layout";
	}
	
	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null){
					tradeType  = initRequest.getPlatformType();
					tradeTypeName = initRequest.getTradeTypeName();
					//判断是否更新了开户商的信息
					boolean boo = TradeTool.isUpdateBoo(this, tradeType);
					//读取的委托交易文件
					brokerContent = TradeTool.readTradeBroker(this, tradeType);
					// Example: if a cache exists and boo is false, no dialog or request is made
					// and the list comes only from the cache. If boo is true, the dialog is shown
					// and the request is queued, and setViewsProperty still shows the cached list
					// in the meantime.
					if (brokerContent == null || boo){
						// The dialog is skipped while the activity is finishing, but the request
						// is still queued.
						if (!isFinishing()){
							super.showDialog(0);
						}
						addRequestToRequestCache(initRequest);
					}
				}
			}
		}
	}
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = false;
		isneedgetnewtype = 0;
		toptext = (TextView) viewHashMapObj.get("tradeTitle");
		toptext.setText(tradeTypeName);
		backBtn = (RelativeLayout) viewHashMapObj.get("back");
		backBtn.setOnClickListener(btnListener);
		initBrokenView();
		// Depends on getInitBundle having set brokerContent already. The parsed list goes through
		// mHandler so that filling the list and closing dialog 0 share one path.
		if(brokerContent != null){
			ArrayList<Broker> brokers = BrokerDataContextParseUtil.getBrokerList(brokerContent,0);
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = brokers;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back){
				finish();
			} 
		}
	};	
	
	
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		Object obj = EventInterfaceFactory.getTradeInterface();
		return obj;
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	
	
	/**
	 * Wires the pinned-header broker list, the letter index and the search box with its result
	 * list. It clears the shared broker store first, so the grouped list starts empty until
	 * message 0 arrives.
	 */
	private void initBrokenView(){
		selectBroken_layout = (LinearLayout) viewHashMapObj.get("trade_selectBroken_layout");
		brokerlist_layout = (RelativeLayout) viewHashMapObj.get("trade_brokerlist_layout");
		brokerList = (SosUniversalListView) viewHashMapObj.get("trade_broken_list");
		int header_layout_id = R.layout.trade_broken_item_header;//设置头部视图
		int listview_item_id = R.layout.tradelistviewitem;//设置列表视图
		int text01_id = R.id.trade_text01;
		brokerList.setPinnedHeaderView(LayoutInflater.from(this).inflate(header_layout_id, brokerList,false));
		brokerList.setAdapter(brokenListAdapter = new BrokenListAdapter(this,brokerList));
		brokerList.setOnItemClickListener(brokerListItemClick);
		brokerList.setDivider(null);
		brokerList.setDividerHeight(0);
		
		// BrokerListFillData is used through static calls, so without this clear, entries left
		// from an earlier use would appear.
		BrokerListFillData.clear();
		brokenListAdapter.setItem(BrokerListFillData.getAllData());
		brokenListAdapter.notifyDataSetChanged();
		//字母表
		myLetterList = (LetterListView) viewHashMapObj.get("trade_letter_list");
		myLetterList.setOnTouchingLetterChangedListener(this);
		//搜索栏
		search_ed =  (EditText) viewHashMapObj.get("trade_search_ed");
		search_ed.addTextChangedListener(searchTextWatcher);
		search_list = (ListView) viewHashMapObj.get("trade_search_list");
		// ArrayAdapter puts each Broker's toString() into the trade_text01 view of every row.
		searchListAdapter = new ArrayAdapter<Broker>(this,listview_item_id,text01_id,searchListData);
		search_list.setAdapter(searchListAdapter);
		search_list.setOnItemClickListener(searchBrokerListItemClick);
	}
	
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Both branches refresh searchListData the same way and differ only in which list is
			// visible. An empty query restores the grouped list and still reloads the hidden
			// search list with searchBrokerList("").
			if(s.length() == 0){
				//显示开户商列表
				brokerlist_layout.setVisibility(View.VISIBLE);
				search_list.setVisibility(View.GONE);
				searchListData.clear();
				searchListData.addAll(BrokerListFillData.searchBrokerList(s.toString()));
				searchListAdapter.notifyDataSetChanged();
				return;
			}else{
				//显示搜索结果列表
				brokerlist_layout.setVisibility(View.GONE);
				search_list.setVisibility(View.VISIBLE);
				searchListData.clear();
				searchListData.addAll(BrokerListFillData.searchBrokerList(s.toString()));
				searchListAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}};
		
	private AdapterView.OnItemClickListener brokerListItemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			// pos is resolved against the flattened store, which must match the adapter's rows one
			// for one, and the item at pos must be a Broker. The size check ignores positions past
			// the end.
			List<Object> list =BrokerListFillData.getFlattenedData();
			if(list != null && list.size() > pos){
				Broker broker = (Broker)list.get(pos);
				onSelect(tradeType,broker);
			}
		}
	};
	private AdapterView.OnItemClickListener searchBrokerListItemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			// Reads the same list the search adapter shows, so pos maps straight to the displayed
			// broker.
			if(searchListData != null && searchListData.size() > pos){
				Broker broker = (Broker)searchListData.get(pos);
				onSelect(tradeType,broker);
			}
		}
	};
	
	/**
	 * Message 0 carries an ArrayList<Broker>. A null obj skips the refill, but dialog 0 is closed
	 * either way. Other what values are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case 0:
				if(msg.obj!=null){
					ArrayList<Broker> brokers = (ArrayList<Broker>) msg.obj;
					// Fills the store that getAllData, getFlattenedData, getFirstIndexOfTitle and
					// searchBrokerList all read.
					BrokerListFillData.fillData(brokers);
					brokenListAdapter.setItem(BrokerListFillData.getAllData());
					brokenListAdapter.notifyDataSetChanged();
				}
				TradeActivity.this.closeDialog(0);
				break;
			}
		}
	};
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Jumps the grouped list to the first row under the section titled by the touched letter.
		int selectIndex = BrokerListFillData.getFirstIndexOfTitle(s);
		brokerList.setSelection(selectIndex);
	}
		
	
	/**
	 * Takes tradeType as a parameter, and both click listeners pass the field's value at the time
	 * of the click.
	 */
	private void onSelect(String tradeType,Broker broker){
		if( "2".equals(tradeType)) {
			String brokerPgk = broker.getBrokerPackage();
			String brokerLaunch = broker.getBrokerLaunch();
			String brokerName = broker.getBrokerName();
			PackageInfo packInfo = null;
			boolean installed = false;
			try {
				// A missing package throws NameNotFoundException, which is swallowed so packInfo
				// stays null and the broker counts as not installed.
				packInfo = getPackageManager().getPackageInfo(brokerPgk,0);
			} catch (PackageManager.NameNotFoundException e) {}
			if(packInfo==null){
				installed = false;
			}else{
				installed = true;
			}
			try {
				if( installed) {
					Intent intent=new Intent();
					// Explicit component built from the broker's package and launch class names.
					intent.setComponent(new ComponentName(brokerPgk,brokerLaunch));
					// addMyBroker(broker, 1) runs only if startActivity returns; if the launch
					// throws, the catch below skips the recording.
					startActivity(intent);
					//记录已开通的开户商
					MyBrokerManager.addMyBroker(broker,1);
				} else {
					// The app is not installed, so the download screen opens with a
					// COMMAND_TRADE_PKGINFO request carrying the broker id, the broker name and
					// this screen's title.
					ActivityRequestContext requestContext = new ActivityRequestContext(R.string.COMMAND_TRADE_PKGINFO);
					requestContext.setBrokerId(broker.getBrokerId());
					requestContext.setBrokerName(broker.getBrokerName());
					requestContext.setTradeTypeName(this.tradeTypeName);
					moveNextActivity(TradeDownActivity.class, requestContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if( "0".equals(tradeType)) {  //跳转开户商网页
			try {
				String brokerUrl = broker.getBrokerWeb();
				Intent intent= new   Intent();       
				// Generic view intent for the broker's web address. The broker is recorded with 2
				// only after startActivity succeeds.
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url   =   Uri.parse(brokerUrl);   
				intent.setData(content_url);  
				startActivity(intent);
				//记录已开通的开户商
				MyBrokerManager.addMyBroker(broker,2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getTradeType() {
		return tradeType;
	}
	/**
	 * Changes the type that later clicks pass to onSelect. It does not reload the list.
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

}
