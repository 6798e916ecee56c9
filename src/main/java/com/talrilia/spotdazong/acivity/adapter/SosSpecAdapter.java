/*
 * Presents sectioned data, a list of title and item-list pairs, as one flat list whose positions
 * run through each section's items in order. Lookups by position, section or item all walk the
 * sections and add up their sizes, so each costs time in proportion to the number of sections.
 * Section headers read expandStateMap, where a missing entry means expanded. When shrink is on,
 * tapping a header or calling headerViewClick flips that section and refreshes the list. setItem
 * must be called before the list asks for a count, because every lookup reads all.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.ui.component.SosUniversalAdapter;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.HashMap;
import java.util.List;

public class SosSpecAdapter extends SosUniversalAdapter {

	private int list_title_bg1_id;
	private int yj_list_title_bg1_id;
	private int list_title_bg_id;
	private int yj_list_title_bg_id;
	private int content_id;

	private int header_id;

	private int divider_id;

	/**
	 * When true, section titles and headerViewClick toggle expansion; when false, sections keep
	 * their state.
	 */
	private boolean shrink;
	/**
	 * Section most recently resolved by configurePinnedHeader.
	 */
	private int section;

	protected Context context;

	protected ColorStateList name_cs;
	protected ColorStateList yj_name_cs;

	/**
	 * Sections in display order: first is the title, second holds that section's rows.
	 */
	List<Pair<String, List<Object>>> all;

	public SosSpecAdapter(Context context, SosUniversalListView lv) {
		super();
		// The context is assigned before initID, which loads colour lists from its resources.
		this.context = context;
		listview = lv;
		initID();
	}

	/**
	 * Any exception is printed and leaves the later ids at zero and the colour lists null.
	 */
	private void initID() {
		try {
			content_id = R.id.hexuntrade_content;
			header_id = R.id.hexuntrade_header;
			list_title_bg1_id = R.drawable.trade_list_title_bg1;
			list_title_bg_id = R.drawable.trade_list_title_bg;
			yj_list_title_bg1_id = R.drawable.yj_trade_list_title_bg1;
			yj_list_title_bg_id = R.drawable.yj_trade_list_title_bg;
			divider_id = R.id.hexuntrade_divider;
			name_cs = context.getResources().getColorStateList(
					R.color.color_drgable_listview_name);
			yj_name_cs = context.getResources().getColorStateList(
					R.color.yj_color_drgable_listview_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setItem(List<Pair<String, List<Object>>> data) {
		all = data;
	}

	/**
	 * Clearing the map makes every section read as expanded again, because bindSectionHeader
	 * stores true for a missing entry.
	 */
	public void setAllExpand() {
		if (expandStateMap == null) {
			expandStateMap = new HashMap<Integer, Boolean>();
		} else {
			expandStateMap.clear();
		}
	}

	@Override
	public int getCount() {
		int res = 0;
		// Example: sections of sizes 2 and 3 give 5 rows.
		for (int i = 0; i < all.size(); i++) {
			res = res + all.get(i).second.size();
		}
		return res;
	}

	public Object getItem(int position) {
		int c = 0;
		// Example with sizes 2 and 3: position 3 lies in the second section, where c is 2, so item
		// 1 of that section is returned; position 5 or more returns null.
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			} else {
				c = c + all.get(i).second.size();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {

	}

	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		try {
			final int section = getSectionForPosition(position);
			// The first bind of a section records it as expanded, so sections start open.
			if (expandStateMap.get(section) == null) {
				expandStateMap.put(section, true);
			}
			boolean tempState = expandStateMap.get(section);
			if (tempState) {
				view.findViewById(content_id).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(content_id).setVisibility(View.GONE);
			}
			if (displaySectionHeader) {
				TextView lSectionTitle = (TextView) view
						.findViewById(header_id);
				if (section != 0) {
					// A header's background follows the previous section's state, and a missing
					// entry counts as expanded; section 0 keeps the layout's background and
					// colour.
					tempState = !Boolean.FALSE.equals(expandStateMap.get(section - 1));
					// DAYNIGHT_MODE equal to -1 picks the yj_ backgrounds and colour list; any
					// other value picks the plain ones.
					if (Utility.DAYNIGHT_MODE == -1) {
						if (tempState) {
							view.findViewById(header_id).setBackgroundResource(
									yj_list_title_bg1_id);
						} else {
							view.findViewById(header_id).setBackgroundResource(
									yj_list_title_bg_id);
						}
						lSectionTitle.setTextColor(yj_name_cs);
					} else {
						if (tempState) {
							view.findViewById(header_id).setBackgroundResource(
									list_title_bg1_id);
						} else {
							view.findViewById(header_id).setBackgroundResource(
									list_title_bg_id);
						}
						lSectionTitle.setTextColor(name_cs);
					}
				}
				lSectionTitle.setVisibility(View.VISIBLE);
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
				if (shrink) {
					lSectionTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The captured final section means each title toggles only its own
							// section, and notifyDataSetChanged then rebinds every visible row.
							boolean state = expandStateMap.get(section);
							expandStateMap.put(section, !state);
							notifyDataSetChanged();
						}
					});
				}
			} else {
				view.findViewById(header_id).setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader, boolean displaySeparatedLine) {
		// The divider is toggled after the header bind, so it is set even if that bind stopped on
		// an exception.
		bindSectionHeader(view, position, displaySectionHeader);
		if (displaySeparatedLine) {
			view.findViewById(divider_id).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(divider_id).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;

		return res;
	}

	public void headerViewClick(int section) {
		if (shrink) {
			// Reads the stored state, so the section should have been bound once; after toggling,
			// the list scrolls to the section's first row.
			boolean state = expandStateMap.get(section);
			expandStateMap.put(section, !state);
			notifyDataSetChanged();
			listview.setSelection(getPositionForSection(section));
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header;
		section = getSectionForPosition(position);
		String[] sections = getSections();
		// Text is set only for a valid section; a position past the last row gives -1 and keeps
		// the previous text.
		if (sections != null && sections.length > section && section != -1) {
			lSectionHeader.setText(sections[section]);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is clamped into 0..size-1. Example with sizes 2 and 3: section 1 returns 2,
		// and section 7 is clamped to 1 and also returns 2.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			} else {
				c = c + all.get(i).second.size();
			}
		}
		return 0;
	}

	@Override
	public int getLastPositionForSection(int section) {
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c + all.get(i).second.size();
			} else {
				c = c + all.get(i).second.size();
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			} else {
				c = c + all.get(i).second.size();
			}
		}
		// Positions past all rows return -1.
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}

	public void removeAll() {
		if (all != null) {
			// Empties the list object that setItem stored, which the caller may still hold.
			all.removeAll(all);
		}
	}

	public void setShrink(boolean shrink) {
		this.shrink = shrink;
	}
}
