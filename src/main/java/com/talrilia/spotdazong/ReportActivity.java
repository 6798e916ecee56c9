/*
 * Shows a paged list of research reports and opens either a report's detail page or a stock's page
 * when a row is tapped. Each page is fetched by queuing a request context with
 * addRequestToRequestCache, and the results come back through setReportList, which replaces the
 * list, or addRepeortList, which appends to it. The adapter always has one row more than
 * reportList, and that last row serves as the "more" row that asks for the next page. The
 * reportType field selects which report category is requested, changes how rows are drawn and
 * decides where a tap on the stock name leads.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemNewsBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.ReportDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 研报列表界面
 */
public class ReportActivity extends SystemNewsBasicActivity {

	private ReportAdapter reportAdapter;
	/** 研报数据buff */
	private List<ReportDataContext> reportList = new ArrayList<ReportDataContext>();
	/**
	 * Built once in setViewsProperty, shown when a stock-name tap finds no inner code, and
	 * cancelled in onPause so it does not stay on screen after leaving.
	 */
	private Toast toast;
	/**
	 * Rebuilt from reportList just before a detail page is opened, so the detail request carries
	 * every loaded id plus the index of the tapped one.
	 */
	private List<String> idList = new ArrayList<String>();
	/**
	 * Type 1 lets a stock-name tap open the stock page; types 3 and 4 hide the grade and
	 * institution columns.
	 */
	private int reportType = 1;
	

	public String homePage() {
		return null;
	}

	/**
	 * 设置页面名称
	 */
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		layoutNameId = 1;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();		
		toast = Toast.makeText(this, "本股票暂无行情交易", Toast.LENGTH_SHORT);
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.report);
		// The first request always asks for type 1, page 1, whatever reportType holds; reportList
		// is still empty, so the adapter shows only the "more" row until data arrives.
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT, 1, 1, count);		
		addRequestToRequestCache(contxt);
		reportAdapter = new ReportAdapter(this);
		listView.setAdapter(reportAdapter);
	}
	
	
	/**
	 * 给控件添加监听事件
	 */
	@Override
	public String SetViewOnClickListener() {
		// The four category layout ids go in front of the base class's comma-separated id list, so
		// they get click handling too.
		String IDString = "stockReportLayout,tradeReportLayout,institutionMeetingLayout,strategyReportLayout";
		return IDString + "," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base method is still called, but its result is dropped in favour of the report event
		// interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getReportInterface();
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// moreBoo is cleared, and the adapter is notified so that getView re-reads Util.newsIds
		// and re-colours rows that have been read.
		moreBoo = false;
		reportAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (toast != null) {
			toast.cancel();
		}
	}
	
	@Override
	protected void refresh() {
		// Restarts from page 1 with the current reportType; reExcute sends the same request but
		// shows no dialog.
		curPage = 1;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT, reportType, curPage, count);		
		addRequestToRequestCache(contxt);
	}

	/**
	 * 研报列表点击监听
	 * 
	 * @param position
	 *            条目编号
	 */
	@Override
	protected void clickNewsItem(int position) {
		try {
			// Positions here are one higher than the adapter's. With 20 reports the adapter's
			// "more" row is index 20, which arrives here as 21, and position 5 maps to
			// reportList.get(4).
			if (position == (reportList.size() + 1)) { // 判断是否为更多条目，若为则请求更多数据
				// The page counter advances before the request; moreBoo marks the request as a
				// "more" load.
				curPage = curPage + 1;
				moreBoo = true;
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
						R.string.COMMAND_LAYOUT_REPORT, reportType, curPage, count);
				addRequestToRequestCache(contxt);
			} else { // 若不为更多条目，根据id获取研报详情，显示
				idList.clear();
				for (ReportDataContext rdc : reportList) {
					idList.add(rdc.getId());
				}
				// Position 0 and anything past the last report fall through without doing
				// anything.
				if (position <= reportList.size() && position >= 1) {
					ReportDataContext rdc = reportList.get(position - 1);
					String newsId = rdc.getId();
					if (newsId == null || "".equals(newsId)) {
						return;
					}
					ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
							R.string.COMMAND_LAYOUT_REPORTCONTENT, newsId);
					contxt.setNewsIdList(idList);
					contxt.setNewsIndex(position-1);
					moveNextActivity(ReportContentActivity.class, contxt, Utility.IMAGE_MOVETYPE);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void reExcute() {
		curPage = 1;
		ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
				R.string.COMMAND_LAYOUT_REPORT, reportType, curPage, count);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 适配器，由适配器加载研报数据
	 */
	private class ReportAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ReportAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The extra row is the "more" row at index reportList.size().
			return reportList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 显示数据
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled: a new view is inflated only when none is passed in, and its
			// holder is kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.reportitme, null);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
				holder.gradeLayout = (LinearLayout) convertView.findViewById(R.id.gradeLayout);
				holder.nameView = (TextView) convertView.findViewById(R.id.reportStockName);
				// The listener is attached once per inflated view; the row's data reaches it
				// through the tag set on each bind.
				holder.nameView.setOnClickListener(nameListener);
				holder.titleView = (TextView) convertView.findViewById(R.id.reportTitle);
				holder.gradetypeView = (TextView) convertView.findViewById(R.id.reportGradetype);
				holder.gradechangeView = (TextView) convertView.findViewById(R.id.reportGradechange);
				holder.institutionView = (TextView) convertView.findViewById(R.id.reportInstitution);
				holder.gradetimeView = (TextView) convertView.findViewById(R.id.reportGradetime);
				holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions 0 to size-1 are report rows; the one remaining position is the "more" row.
			if (position < reportList.size() && reportList.size() > 0 && position >= 0) {
				ReportDataContext rdc = reportList.get(position);
				String newsId = rdc.getId();
				String gradeType = rdc.getGradetype();
				String gradeChange = rdc.getGradechange();
				holder.nameView.getPaint().setFakeBoldText(true);
				holder.nameView.setTag(rdc);
				holder.nameView.setText(rdc.getStockName());
				holder.titleView.setText(rdc.getTitle());
				// The shared id list is created on first use so that contains() below can be
				// called safely.
				if (Util.newsIds == null) {
					Util.newsIds = new ArrayList<String>();
				}
				if (Util.newsIds.contains(newsId)) {
					// Ids already in Util.newsIds are drawn in grey (0xff838383); all others use
					// the normal dark colour (0xff383838).
					holder.nameView.setTextColor(0xff838383);
					holder.titleView.setTextColor(0xff838383);
				} else {
					holder.nameView.setTextColor(0xff383838);
					holder.titleView.setTextColor(0xff383838);
				}
				holder.gradetypeView.setText(ImageUtil.utilFuncGetValue(gradeType));
				holder.gradechangeView.setText(ImageUtil.utilFuncGetValue(gradeChange));
				holder.institutionView.setText(rdc.getInstitution());
				holder.gradetimeView.setText(rdc.getGradetime());
				// 显示条目
				// 若不为3即主场会议,4即策略研究，显示机构和投资建议，该两栏放主场会议和策略研究时不显示
				if (reportType != 3 && reportType != 4) {
					// Both fields are made visible again because a recycled view may have been
					// hidden by a type 3 or 4 bind.
					holder.institutionView.setVisibility(View.VISIBLE);
					holder.gradeLayout.setVisibility(View.VISIBLE);
					if (Util.newsIds == null) {
						Util.newsIds = new ArrayList<String>();
					}
					if (Util.newsIds.contains(newsId)) {
						holder.gradetypeView.setTextColor(0xff838383);
						holder.gradechangeView.setTextColor(0xff838383);
					} else {
						// 若研报类型为持有、同步大市、中性、无，则显示普通颜色，否则显示红色
						if (gradeType == null || "".equals(gradeType)) {
							holder.gradetypeView.setTextColor(0xff383838);
						} else if ("持有".equals(gradeType) || "同步大市".equals(gradeType)
								|| "中性".equals(gradeType) || "无".equals(gradeType)) {
							holder.gradetypeView.setTextColor(0xff383838);
						} else {
							holder.gradetypeView.setTextColor(0xff982d26);
						}
						// 若投资建议为无、维持则显示普通颜色，为首次、上调显示红色，为下调则显示绿色
						if (gradeChange == null || "".equals(gradeChange)) {
							holder.gradechangeView.setTextColor(0xff383838);
						} else if ("首次".equals(gradeChange) || "上调".equals(gradeChange)) {
							holder.gradechangeView.setTextColor(0xff982d26);
						} else if ("维持".equals(gradeChange) || "无".equals(gradeChange)) {
							holder.gradechangeView.setTextColor(0xff383838);
						} else if ("下调".equals(gradeChange)) {
							// A gradeChange value outside these cases does not set a colour, so
							// the recycled view keeps whatever colour it had.
							holder.gradechangeView.setTextColor(0xff1e6a0c);
						}
					}
				} else { // 为3或4
					// This overwrites the stock name set above, so for types 3 and 4 the name slot
					// shows the institution.
					holder.nameView.setText(rdc.getInstitution());
					holder.gradeLayout.setVisibility(View.GONE);
					holder.institutionView.setVisibility(View.GONE);
				}
				// Visibility is set on every bind because a recycled view may last have been used
				// as the "more" row.
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				// The "more" row hides the report layout and shows only the more text.
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
	 */
	public final class ViewHolder {
		LinearLayout gradeLayout;
		TextView gradechangeView;
		TextView gradetimeView;
		TextView gradetypeView;
		TextView institutionView;
		RelativeLayout itemLayout;
		TextView itemMoreView;
		TextView nameView;
		TextView titleView;
	}

	/**
	 * 股票名称监听，点击股票进入详情
	 */
	private View.OnClickListener nameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The tag is the row's ReportDataContext, set in getView.
				ReportDataContext rdc = (ReportDataContext) v.getTag();
				if (rdc == null) {
					return;
				}
				// 个股研报
				if (reportType == 1) {
					// 查看股票详情
					String innerCode = rdc.getInnerCode();
					String stockCode = rdc.getStockCode();
					String stockName = rdc.getStockName();
					// A missing inner code shows the no-quote toast, after which the check below
					// returns.
					if (innerCode == null || "".equals(innerCode)) {
						Util.toastCancel(toast);
						toast.show();
					}
					if (innerCode == null || "".equals(innerCode) || stockCode == null
							|| "".equals(stockCode) || stockName == null || "".equals(stockName)) {
						return;
					}
					// 设置回退标示
					ChangeStockTool.getInstance().setFromActivityTag(3);
					// The back-navigation flag is set and other activities are finished before the
					// stock request parameters are stored and the stock page is opened.
					ChangeStockTool.getInstance().FinishActivitys();
					setRequestParams(stockCode, stockName, innerCode);

					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
							getRequestCommand(), innerCode, stockCode, stockName, "");
					contxt.setNeedRefresh(true);
					moveNextActivity(getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
				} else {
					// 其他类型则跳转到相应的研报详情页
					idList.clear();
					// Unlike clickNewsItem, the index here comes from indexOf, which returns the
					// first match if two reports share an id.
					for (ReportDataContext rdc1 : reportList) {
						idList.add(rdc1.getId());
					}
					String newsId = rdc.getId();
					if (newsId == null || "".equals(newsId)) {
						return;
					}
					ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
							R.string.COMMAND_LAYOUT_REPORTCONTENT, newsId);
					contxt.setNewsIdList(idList);
					contxt.setNewsIndex(idList.indexOf(newsId));
					moveNextActivity(ReportContentActivity.class, contxt, Utility.IMAGE_MOVETYPE);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The passed list itself becomes reportList, so a later addRepeortList appends into the
	 * caller's list.
	 */
	public void setReportList(List<ReportDataContext> reportList) {
		this.reportList = reportList;
		reportAdapter.notifyDataSetChanged();
		reportAdapter.notifyDataSetInvalidated();
	}

	public void addRepeortList(List<ReportDataContext> reportList) {
		// Appends the next page after what is already loaded; the "more" row moves to the new end.
		this.reportList.addAll(reportList);
		reportAdapter.notifyDataSetChanged();
	}

	public int getReportType() {
		return reportType;
	}

	/**
	 * Only stores the value; no request is sent, but getView and the listeners read it on their
	 * next use.
	 */
	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

}
