/*
 * A list adapter that shows ranking rows of CLCSEntry items, each with a name, an avatar and four
 * label/value pairs. The constructor keeps the passed list itself, cast to ArrayList, as hotlist,
 * and getCount, getItem and getView all read it. getView uses rankeType, fixed at construction, to
 * pick the labels and which value fills the first slot. It colours numbers red when above zero and
 * green otherwise. Avatars go through BasicImageLoader, and each ImageView is tagged with its URL
 * so that a later callback result lands only on a view still showing that URL.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends SystemBasicAdapter{
	private ArrayList<CLCSEntry> hotlist;
	private Context myContext;
	private LayoutInflater inflater;
	private BasicImageLoader imageLoader;
	private ListView listView;
	private int rankeType;
	public HotAdapter(List<?> data, Context context,ListView listView,int rankeType) {
		super(data, context,listView,rankeType);
		// The unchecked cast makes no copy, so hotlist is the caller's own list, and clearData
		// empties it too. A non-ArrayList argument fails here with ClassCastException, while null
		// gives a count of 0.
		hotlist=(ArrayList<CLCSEntry>) data;
		inflater = LayoutInflater.from(context);
		this.listView=listView;
		this.rankeType=rankeType;
		myContext = context;
		imageLoader = new BasicImageLoader();
	}

	@Override
	public int getCount() {
		if (hotlist != null && hotlist.size() > 0) {
			return hotlist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (hotlist != null && hotlist.size() > 0) {
			// position is not range-checked; an index past the end throws
			// IndexOutOfBoundsException.
			return hotlist.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row's child views are looked up once and kept in the tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coperationitems, null);
			holder.zongsy = (TextView) convertView.findViewById(R.id.zongsy);//总收益率
			holder.total_yield = (TextView) convertView.findViewById(R.id.total_yield);//值
			holder.jiyilv = (TextView) convertView.findViewById(R.id.jiyilv);//交易胜率
			holder.winning = (TextView) convertView.findViewById(R.id.winning);//值
			holder.jiyicishu = (TextView) convertView.findViewById(R.id.jiyicishu);//交易次数
			holder.deal_times = (TextView) convertView.findViewById(R.id.deal_times);//值
			holder.cuxunqi = (TextView) convertView.findViewById(R.id.cuxunqi);//存续期
			holder.duration = (TextView) convertView.findViewById(R.id.duration);//值
			holder.freeImag = (ImageView) convertView.findViewById(R.id.freeImag);//头像
			holder.freeName = (TextView) convertView.findViewById(R.id.freeName);//名字
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are reused, so a field whose value is null keeps the colour, and apart from win
		// rate, trade count and duration also the text, left by a previous row.
		CLCSEntry rdc = hotlist.get(position);
		if (rdc != null) {
			holder.winning.setText("");
			holder.deal_times.setText("");
			holder.duration.setText("");
			// Types 0 and 1 show the total yield, 2 this month's yield, 3 the total yield with a
			// bold win rate, and 4 ranking_description under the beat-the-market label. Any other
			// value leaves the four pairs as a reused row had them.
			if (rankeType == 1||rankeType == 0) {
				holder.zongsy.setText("总收益率:");
				if (rdc.getTotal_yield()!=null) {
					holder.total_yield.setText(rdc.getTotal_yield()+"%");
					// A value that is not a number is treated as not positive. Positive values are
					// red, zero and negative values green.
					if (isPositive(rdc.getTotal_yield())) {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning()!=null) {
					holder.winning.setText(rdc.getWinning()+"%");
				}
				
				
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times()!=null) {
					holder.deal_times.setText(rdc.getDeal_times()+"次");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration()!=null) {
					holder.duration.setText(rdc.getDuration()+"天");
				}
			}else if (rankeType == 2) {
				// Type 2 also colours the win rate; types 0 and 1 leave its colour as the layout
				// or a reused row set it.
				holder.zongsy.setText("本月收益率:");
				if (rdc.getMonth_yield()!=null) {
					holder.total_yield.setText(rdc.getMonth_yield()+"%");
					if (isPositive(rdc.getMonth_yield())) {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning()!=null) {
					if (isPositive(rdc.getWinning())) {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
					holder.winning.setText(rdc.getWinning()+"%");
				}
				
				
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times()!=null) {
					holder.deal_times.setText(rdc.getDeal_times()+"次");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration()!=null) {
					holder.duration.setText(rdc.getDuration()+"天");
				}
			}else if (rankeType == 3) {
				holder.zongsy.setText("总收益率:");
				if (rdc.getTotal_yield()!=null) {
					holder.total_yield.setText(rdc.getTotal_yield()+"%");
					if (isPositive(rdc.getTotal_yield())) {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning()!=null) {
					holder.winning.setText(rdc.getWinning()+"%");
					if (isPositive(rdc.getWinning())) {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				// Type 3 bolds the win-rate pair instead of the yield pair.
				holder.winning.getPaint().setFakeBoldText(true);
				holder.jiyilv.getPaint().setFakeBoldText(true);
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times()!=null) {
					holder.deal_times.setText(rdc.getDeal_times()+"次");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration()!=null) {
					holder.duration.setText(rdc.getDuration()+"天");
				}
			}else if (rankeType == 4) {
				// Type 4 puts ranking_description in the yield slot with a percent sign, coloured
				// by its sign.
				holder.zongsy.setText("跑赢大盘:");
				if (rdc.getRanking_description()!=null) {
					holder.total_yield.setText(rdc.getRanking_description()+"%");
					if (isPositive(rdc.getRanking_description())) {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning()!=null) {
					holder.winning.setText(rdc.getWinning()+"%");
					if (isPositive(rdc.getWinning())) {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
					}else {
						holder.winning.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
					}
				}
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times()!=null) {
					holder.deal_times.setText(rdc.getDeal_times()+"次");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration()!=null) {
					holder.duration.setText(rdc.getDuration()+"天");
				}
			}
			// The name is set for every row, even when rankeType matches no branch.
			holder.freeName .setText(rdc.getStrategy_name());
			String imgUrl = rdc.getStrategistlogo_url();
			// The tag is set even for a null or short URL, so a callback for the row's previous
			// URL no longer finds this view.
			holder.freeImag.setTag(imgUrl);
			// For a null URL or one of five characters or fewer, loading is skipped and the
			// ImageView keeps whatever bitmap the reused row had.
			if (imgUrl != null && imgUrl.length() > 5) {

				Bitmap bitmap = imageLoader.loadBitmap(imgUrl,
						new BasicImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								// findViewWithTag compares the tag to the URL with equals; if the
								// row has been reused for another URL, no view is found and the
								// result is dropped.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (imageBitmap != null
											&& !imageBitmap.isRecycled()) {
										imageViewByTag
												.setImageBitmap(imageBitmap);
									} else {
										imageViewByTag
												.setImageResource(R.drawable.defaultbg);
									}

								}
							}
						});
				// A bitmap returned directly is shown at once; otherwise the default background is
				// shown until the callback, if it fires, replaces it.
				if (bitmap != null && !bitmap.isRecycled()) {
					holder.freeImag.setImageBitmap(bitmap);
				} else {
					holder.freeImag.setImageResource(R.drawable.defaultbg);
				}
			}
		}
		return convertView;
	}
	/**
	 * Example: "12.5" gives true, while "0.00" and "-3" give false, and "abc" gives false through
	 * the catch. A null value throws NullPointerException, so callers check for null first.
	 */
	private boolean isPositive(String value) {
		try {
			return Double.parseDouble(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Clears the inherited items list and hands data to setitems. hotlist is not reassigned here,
	 * and getCount and getView read hotlist, not items.
	 */
	public void refreshData(List<?> data) {
		if (items!=null&&items.size()>0) {
			items.clear();
		}
		setitems(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list in place; that list is the one passed to the constructor or to setHotlist.
	 */
	public void clearData() {
		if(hotlist!=null){
			hotlist.clear();
		}
		this.notifyDataSetChanged();
	}
	
	
	public ArrayList<CLCSEntry> getHotlist() {
		return hotlist;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so callers must do that for
	 * the list to redraw.
	 */
	public void setHotlist(ArrayList<CLCSEntry> hotlist) {
		this.hotlist = hotlist;
	}

	/**
	 * Child views of one row, kept as the row's tag; each label field pairs with the value field
	 * listed after it.
	 */
	class ViewHolder {
		TextView total_yield;//总收益
		TextView zongsy;//总收益率
		TextView jiyilv;//交易胜率
		TextView winning;//交易胜率(值)
		TextView jiyicishu;//交易次数
		TextView deal_times;//交易次数（值）
		TextView cuxunqi;	//存续期
		TextView duration;//存续期（值）
		ImageView freeImag;//头像	
		TextView freeName;//名字				
	}
	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		
	}
}
