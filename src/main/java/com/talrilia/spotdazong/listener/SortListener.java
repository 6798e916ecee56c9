package com.talrilia.spotdazong.listener;

/**
 * 列表表头点击排序时，通知页面按新的排序重新请求数据
 */
public interface SortListener {

	/**
	 * @param sortType 排序的指标
	 * @param requestType 排序方向
	 */
	void sort(int sortType, int requestType);
}
