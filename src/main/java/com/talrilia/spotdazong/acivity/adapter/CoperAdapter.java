/*
 * Binds strategy entries to list rows inside CRankingActivtiy. Tapping a strategy name opens
 * CMyOrderDetailActivity with the strategy id, plus the user id when logged in. A description
 * containing & or # markers is parsed with splipt into a trade word and a "name(code)" text. Both
 * are then coloured by regex matches on a copy whose markers became spaces. refreshData and
 * clearData replace or empty items and redraw the list.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.CMyOrderDetailActivity;
import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.CoperationEntry;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoperAdapter extends SystemBasicAdapter {

	private LayoutInflater inflater;

	public final static int SMALL_BIG_PIX_VIEW_HEIGHT = 68;
	public final static int NORMAL_PIX_VIEW_HEIGHT = 95;
	public final static int SMALL_PIX_VIEW_HEIGHT = 55;
	public final static int BIG_PIX_VIEW_HEIGHT = 115;

	public CoperAdapter(List<?> list, Context ctx, ListView lv) {
		super(list, ctx, lv);
		inflater = LayoutInflater.from(ctx);
		// The context is cast to CRankingActivtiy, so the adapter can only be built from that
		// activity; it is used to start the detail screen and to read resources.
		this.activity = (CRankingActivtiy) ctx;
	}

	private RelativeLayout.LayoutParams param = null;

	private CRankingActivtiy activity;

	@Override
	public int getCount() {
		// Returns 0 for both a null and an empty item list.
		return (items != null && items.size() > 0 ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the list is null or empty, instead of calling items.get.
		return (items != null && items.size() > 0 ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coperzc, null);

			holder.stragname = (TextView) convertView.findViewById(R.id.stragname);
			holder.stragDescription = (TextView) convertView.findViewById(R.id.stragDescription);

			holder.imageview = (ImageView) convertView.findViewById(R.id.newsgo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Only Resources.NotFoundException is caught below. A non-CoperationEntry item still
			// throws ClassCastException out of getView.
			final CoperationEntry rdc = (CoperationEntry) items.get(position);
			if (rdc != null) {
				holder.stragname.setText(rdc.getStrategyName()); // 策略名称

				holder.stragname.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, CMyOrderDetailActivity.class);
						Bundle bundle = new Bundle();
						// uid is added only when Utility.userinfo is set; stragid is always
						// passed.
						if (Utility.userinfo != null) {
							bundle.putString("uid", Utility.userinfo.getUserid());// 用户Id
						}
						bundle.putString("stragid", rdc.getStrategyId());
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});

				String description = rdc.getDealHistoryDescription();

				if (description != null) {
					description = description.trim();
					int lines = description.length() / 20;

					param = new RelativeLayout.LayoutParams(Utility.screenWidth, lines * 39);
				}

				// The description text and the image visibility are updated only when the
				// description is non-blank after trimming.
				if (description != null && description.trim().length() > 0) {
					if (!description.contains("&") && !description.contains("#")) {
						holder.imageview.setVisibility(View.GONE);
						holder.stragDescription.setText(description);
					} else {

						// Example: "今日&买入&#名称(600000)#" gives buystr "买入", the second "&" segment,
						// and codeName "名称(600000)", the second "#" segment.
						String buystr = splipt(description, "&", 1);
						String codeName = splipt(description, "#", 1);

						// Each marker becomes a single space, so str has the same length as
						// description and match offsets taken from description are valid spans in
						// str.
						String str = description.replace("&", " ");

						str = str.replace("#", " ");

						SpannableStringBuilder style = new SpannableStringBuilder(str);

						Resources res = activity.getResources();

						// The trade word is used as a regex as it stands. The code highlight in
						// this block runs only when both parts are present.
						if (buystr != null && buystr.length() > 0 && codeName != null) {
							Pattern p = Pattern.compile(buystr);
							StringBuffer buffer = new StringBuffer();

							// 按“名称(代码)”构造匹配用的正则
							String[] arr = codeName.split("\\(");
							if (arr.length >= 2) {
								// Example: "名称(600000)" splits into "名称" and "600000)", giving the
								// pattern 名称\(600000\) so the parentheses match literally.
								buffer.append(arr[0]).append("\\(").append(arr[1].split("\\)")[0]).append("\\)");

								Pattern p1;
								// A "*" in the name is wrapped as [*] so the pattern matches the
								// literal asterisk rather than acting as a quantifier.
								if (buffer.toString().contains("*")) {
									p1 = Pattern.compile(buffer.toString().replace("*", "[*]"));
								} else {
									p1 = Pattern.compile(buffer.toString());
								}

								Matcher m = p.matcher(description);
								Matcher m1 = p1.matcher(description);

								CharacterStyle foregroundSpan;

								while (m.find()) {
									// The trade word is coloured red when it is exactly "买入" after
									// trimming, and green for any other word.
									if (buystr.trim().equals("买入")) {
										ColorStateList c = res.getColorStateList(R.color.color_clh_listview_red);
										foregroundSpan = new ForegroundColorSpan(c.getDefaultColor());
									} else {
										ColorStateList c = res.getColorStateList(R.color.color_clh_listview_green);
										foregroundSpan = new ForegroundColorSpan(c.getDefaultColor());
									}
									style.setSpan(foregroundSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								while (m1.find()) {
									foregroundSpan = new ForegroundColorSpan(Color.BLUE);
									style.setSpan(foregroundSpan, m1.start(), m1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}

						// Adds a black span over every "name(code)" match, even when no trade word
						// was found.
						if (codeName != null && codeName.length() > 0) {
							StringBuffer buffer = new StringBuffer();

							String[] arr = codeName.split("\\(");

							if (arr.length >= 2) {
								buffer.append(arr[0]).append("\\(").append(arr[1].split("\\)")[0]).append("\\)");

								Pattern p1;
								if (buffer.toString().contains("*")) {
									p1 = Pattern.compile(buffer.toString().replace("*", "[*]"));
								} else {
									p1 = Pattern.compile(buffer.toString());
								}

								Matcher m1 = p1.matcher(description);

								CharacterStyle foregroundSpan;

								while (m1.find()) {
									ColorStateList c = res.getColorStateList(R.color.color_clh_listview_black);
									foregroundSpan = new ForegroundColorSpan(c.getDefaultColor());
									style.setSpan(foregroundSpan, m1.start(), m1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
						holder.stragDescription.setText(style);
					}

					// Image visibility is decided here after either branch: it is hidden when the
					// inner code is null or empty, and shown otherwise.
					if (rdc.getInnerCode() == null || rdc.getInnerCode().equals("")) {
						holder.imageview.setVisibility(View.GONE);
					} else {
						holder.imageview.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Resources.NotFoundException e) {

		}
		return convertView;
	}

	/**
	 * 按分隔符拆分去除首尾空白后的字符串，返回指定位置的部分，不存在时返回null
	 * 
	 * @param text
	 * @param splitsign
	 * @param index
	 * @return
	 */
	public static String splipt(String text, String splitsign, int index) {

		if (text != null && text.length() > 0) {

			// splitsign is treated as a regex. Example: splipt("a&b&c", "&", 1) returns "b", and
			// index 3 returns null. Null or empty text also gives null.
			String[] split = text.trim().split(splitsign);

			if (split.length > index) {
				return split[index];
			}
		}
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public String setLayoutName() {
		// Gives no layout name; rows are inflated directly from R.layout.coperzc in getView.
		return null;
	}

	@Override
	public void setViewsProperty() {

	}

	/**
	 * 刷新list数据
	 * 
	 * @param dataList
	 */
	public void refreshData(List<?> dataList) {
		// The current items are cleared before setitems runs. Passing the adapter's own list as
		// dataList would therefore leave it empty.
		if (items != null && items.size() > 0) {
			items.clear();
		}
		setitems(dataList);
		notifyDataSetChanged();
	}

	public void clearData() {
		if (items != null) {
			items.clear();
		}
		this.notifyDataSetChanged();
	}

	public final class ViewHolder {
		TextView stragname;
		TextView stragDescription;
		ImageView imageview;
	}

}
