/*
 * Keeps two instrument tables, futures and spot, as JSON text in SharedPreferences. Each table
 * sits in a preferences file whose name is also the key of the JSON string, and its long
 * timestamps live in the same file. init seeds both tables from resource arrays when the stored
 * init version differs from Utility.VERSIONCODE or when nothing readable is stored; otherwise it
 * loads the saved stamps. It then parses both tables into the static stockList of comma-joined
 * rows. updateStockBaseInfoFromService replaces the tables with full server responses, then
 * appends incremental rows to both the stored JSON and stockList, sending whatever the static
 * stamps hold, so it depends on init having loaded them; getStockList runs init lazily when the
 * list is null or empty.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.com.data.request.LocalSearchPackage;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables, stamps and the combined list live in statics and SharedPreferences; instance fields only
 * hold scratch state for one update call or one parse.
 */
public class StockBaseInfoTableUtil {
	/**
	 * Resource arrays whose elements getStockBaseInfo joins with ";" and stores as the seed
	 * futures and spot tables.
	 */
	private static int futurebaseinfotableResId = R.array.futurebaseinfotable;
	private static int spotbaseinfotableResId = R.array.spotbaseinfotable;

	/**
	 * Each *KEYNAME is used twice: as the SharedPreferences file name and as the key of the table
	 * string inside that file; the matching *TIMESTAMP keys are stored in that same file.
	 */
	private static String STOCKBASEINFOKEYNAME = "StockBaseInfo_STR";
	private static String STOCKBASEINFOKEYTIMESTAMP = "StockBaseInfo_TIMESTAMP";
	private static String STOCKUPDATEINFOKEYTIMESTAMP = "StockUpdateInfo_TIMESTAMP";

	private static String SPOTBASEINFOKEYNAME = "SPOTBaseInfo_STR";
	private static String SPOTBASEINFOKEYTIMESTAMP = "SPOTBaseInfo_TIMESTAMP";
	private static String SPOTUPDATEINFOKEYTIMESTAMP = "SPOTUpdateInfo_TIMESTAMP";

	/**
	 * Baseline stamp written whenever a table is seeded from resources, so the next full request
	 * for that table is sent with it.
	 */
	private static final long originalTimeStamp = 1377840911000L;

	/**
	 * Stamps sent with the full (stockTimeStamp) and incremental (updateTimeStamp) futures
	 * requests; static, so every instance sees the values init loaded.
	 */
	public static long stockTimeStamp;
	public static long updateTimeStamp;

	/**
	 * The same pair of stamps for the spot table.
	 */
	public static long spot_stockTimeStamp;
	public static long spot_updateTimeStamp;

	/**
	 * Futures rows followed by spot rows, each in the form built by the parsers; replaced
	 * wholesale by init and the update method, and null when either table fails to parse in init's
	 * first pass.
	 */
	public static List<String> stockList = new ArrayList<String>();
	/**
	 * Title position of arr_name_py, kept across iterations of a parser's title loop so the
	 * name_py columns can be placed after it.
	 */
	private int index;

	/**
	 * Request packages and raw responses from the last updateStockBaseInfoFromService call on this
	 * instance.
	 */
	private LocalSearchPackage original;
	private String originalListString;
	private LocalSearchPackage update;
	private String updateListString;

	private LocalSearchPackage spot_original;
	private String spot_originalListString;
	private LocalSearchPackage spot_update;
	private String spot_updateListString;
	private String[] updateLists;
	private String timeStamp;

	/**
	 * Request and response for the value that the update method hands to Utility.setBSUnit when it
	 * is non-empty.
	 */
	private LocalSearchPackage bsunitrequest;
	private String bishouListString;
	public StockBaseInfoTableUtil() {

	}

	/**
	 * 数据初始化
	 */
	public void init() {
		int currentSharedPreferencesVerssionCode = SharedPreferencesManager
				.readInitPreferencesFile(ResourceManagerUtils.getAppContext());
		// On a mismatch both tables are rewritten from the resource arrays and
		// writeInitPreferencesFile records the version, so the next init takes the else branch and
		// reads the saved stamps instead.
		if (Utility.VERSIONCODE != currentSharedPreferencesVerssionCode) {
			initLocalStockBaseInfo(STOCKBASEINFOKEYNAME, getLocalStockBaseInfo(futurebaseinfotableResId));
			stockTimeStamp = originalTimeStamp;
			// The update stamp is reset in memory only; its key is not written here.
			updateTimeStamp = 0;
			initLocalStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKBASEINFOKEYTIMESTAMP, stockTimeStamp);

			initLocalStockBaseInfo(SPOTBASEINFOKEYNAME, getLocalStockBaseInfo(spotbaseinfotableResId));
			spot_stockTimeStamp = originalTimeStamp;
			spot_updateTimeStamp = 0;
			initLocalStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTBASEINFOKEYTIMESTAMP, spot_stockTimeStamp);

			SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
		} else {
			// getLong defaults to 0, so a stamp that was never saved reads as 0.
			stockTimeStamp = getStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKBASEINFOKEYTIMESTAMP);
			updateTimeStamp = getStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKUPDATEINFOKEYTIMESTAMP);

			spot_stockTimeStamp = getStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTBASEINFOKEYTIMESTAMP);
			spot_updateTimeStamp = getStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTUPDATEINFOKEYTIMESTAMP);

		}
		List<String> futureList = getStockBaseInfoToArrayList();
		List<String> spotList = getSpotBaseInfoToArrayList();
		// If either table parses to null the combined list is null; otherwise the futures list, a
		// new list from the parser, is extended in place with the spot rows.
		stockList = (futureList == null || spotList == null) ? null : futureList;
		if (stockList != null) {
			stockList.addAll(spotList);
		}
		// Covers a missing or unreadable table as well as two tables with no live rows: both are
		// reseeded from resources and the list is rebuilt from what was just stored.
		if (stockList == null || stockList.size() == 0) {
			initLocalStockBaseInfo(STOCKBASEINFOKEYNAME, getLocalStockBaseInfo(futurebaseinfotableResId));
			stockTimeStamp = originalTimeStamp;
			updateTimeStamp = 0;
			initLocalStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKBASEINFOKEYTIMESTAMP, stockTimeStamp);

			initLocalStockBaseInfo(SPOTBASEINFOKEYNAME, getLocalStockBaseInfo(spotbaseinfotableResId));
			spot_stockTimeStamp = originalTimeStamp;
			spot_updateTimeStamp = 0;
			initLocalStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTBASEINFOKEYTIMESTAMP, spot_stockTimeStamp);

			SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
			stockList = getStockBaseInfoToArrayList();
			stockList.addAll(getSpotBaseInfoToArrayList());
		}
	}

	/**
	 * 从服务器端获取当前最新的股票基本信息
	 */
	public void updateStockBaseInfoFromService() {
		try {
			DataResolveInterfaceImpl converter = (DataResolveInterfaceImpl) DataResolveInterfaceFactory
					.getConverterInterface();
			try {
				// Full futures request carrying stockTimeStamp; Network.processPackage fills the
				// package, and its string data is the table JSON that is stored below.
				original = (LocalSearchPackage) converter.getRequestPackage(SystemRequestCommand
						.getLocalSearchRequestContext(R.string.COMMAND_LOCALSEARCH_ORIGINAL, stockTimeStamp));
				Network.processPackage(original);
				originalListString = original.getStringData();

				spot_original = (LocalSearchPackage) converter.getRequestPackage(SystemRequestCommand
						.getLocalSearchRequestContext(R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL, spot_stockTimeStamp));
				Network.processPackage(spot_original);
				spot_originalListString = spot_original.getStringData();
				
				 // Uses the futures stamp as well; its result is applied only after both full
				 // tables have been stored and stockList rebuilt.
				 bsunitrequest= (LocalSearchPackage) converter
							.getRequestPackage(SystemRequestCommand.getBiShouRequestContext(
											R.string.COMMAND_BISHOU, stockTimeStamp));
				 Network.processPackage(bsunitrequest);
				 bishouListString = bsunitrequest.getStringData();
				
			} catch (Exception e) {
				originalListString = null;
			}
			try {
				if (originalListString != null && !"".equals(originalListString)) {
					// A response that looks like HTML or names a .txt ends the whole method, so
					// the spot table, the BSUnit value and the incremental step are all skipped.
					if (isHtmlStr(originalListString)) {
						return;
					}
					// Wrapped in a one-element list so getStockBaseInfo stores the response text
					// unchanged, with no ";" added.
					List<String> tempOriginalList = new ArrayList<String>();
					tempOriginalList.add(originalListString);
					initLocalStockBaseInfo(STOCKBASEINFOKEYNAME, tempOriginalList);
					// Rewrites the stamp with the value the request used; nothing in this method
					// advances it.
					initLocalStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKBASEINFOKEYTIMESTAMP, stockTimeStamp);
				}
				if (spot_originalListString != null && !"".equals(spot_originalListString)) {
					if (isHtmlStr(spot_originalListString)) {
						return;
					}
					List<String> tempOriginalList = new ArrayList<String>();
					tempOriginalList.add(spot_originalListString);
					initLocalStockBaseInfo(SPOTBASEINFOKEYNAME, tempOriginalList);
					initLocalStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTBASEINFOKEYTIMESTAMP, spot_stockTimeStamp);
				}
				// If either stored table cannot be parsed, a null list makes this line or the next
				// throw, and the catch below reseeds both tables from resources.
				stockList = getStockBaseInfoToArrayList();
				stockList.addAll(getSpotBaseInfoToArrayList());
				
				if(bishouListString!=null && !"".equals(bishouListString)){
					Utility.setBSUnit(bishouListString);
				}

			} catch (Exception e) {
				// 出异常时用本地资源文件重新初始化缓存

				initLocalStockBaseInfo(STOCKBASEINFOKEYNAME, getLocalStockBaseInfo(futurebaseinfotableResId));
				// Unlike init, this reset also writes both update stamps as 0, so the next
				// incremental requests are sent with 0.
				stockTimeStamp = originalTimeStamp;
				updateTimeStamp = 0;
				initLocalStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKBASEINFOKEYTIMESTAMP, stockTimeStamp);
				initLocalStockTimeStamp(STOCKBASEINFOKEYNAME, STOCKUPDATEINFOKEYTIMESTAMP, updateTimeStamp);

				initLocalStockBaseInfo(SPOTBASEINFOKEYNAME, getLocalStockBaseInfo(spotbaseinfotableResId));
				spot_stockTimeStamp = originalTimeStamp;
				spot_updateTimeStamp = 0;
				initLocalStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTBASEINFOKEYTIMESTAMP, spot_stockTimeStamp);
				initLocalStockTimeStamp(SPOTBASEINFOKEYNAME, SPOTUPDATEINFOKEYTIMESTAMP, spot_updateTimeStamp);

				stockList = getStockBaseInfoToArrayList();
				stockList.addAll(getSpotBaseInfoToArrayList());
				// Returns so that no incremental rows are merged into the freshly seeded tables.
				return;
			}
			try {
				// Incremental requests carry the update stamps, which this method never changes.
				update = (LocalSearchPackage) converter.getRequestPackage(SystemRequestCommand
						.getLocalSearchRequestContext(R.string.COMMAND_LAYOUT_LOCALSEARCH, updateTimeStamp));
				Network.processPackage(update);
				updateListString = update.getStringData();

				spot_update = (LocalSearchPackage) converter.getRequestPackage(SystemRequestCommand
						.getLocalSearchRequestContext(R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH, spot_updateTimeStamp));
				Network.processPackage(spot_update);
				spot_updateListString = spot_update.getStringData();
			} catch (Exception e) {
				// Both are cleared together, so a failure in either request skips both incremental
				// merges.
				updateListString = null;
				spot_updateListString = null;
			}
			if (updateListString != null && !"".equals(updateListString)) {
				if (isHtmlStr(updateListString)) {
					return;
				}
				// Parsing drops rows whose status starts with "0", so addList holds only live
				// rows; an empty result leaves both storage and stockList untouched.
				List<String> addList = getStockBaseInfoFromUpdateStringToArrayList(updateListString);
				if (addList != null && addList.size() > 0) {
					// The merged table is built before stockList is touched: if the stored text or
					// the update is not valid JSON, getBaseInfoWithUpdate throws, the outer catch
					// swallows it, and neither the list nor storage changes.
					List<String> originaList = getBaseInfoWithUpdate(STOCKBASEINFOKEYNAME, updateListString);
					add_futures_to_alllist(addList);
					// Stored as a one-element list so the merged JSON text is written unchanged.
					initLocalStockBaseInfo(STOCKBASEINFOKEYNAME, originaList);
				}
			}
			// Same merge for spot; its rows go to the end of the shared stockList, after any
			// futures rows just added.
			if (spot_updateListString != null && !"".equals(spot_updateListString)) {
				if (isHtmlStr(spot_updateListString)) {
					return;
				}
				List<String> addList = getStockBaseInfoFromUpdateStringToArrayList(spot_updateListString);
				if (addList != null && addList.size() > 0) {
					List<String> originaList = getBaseInfoWithUpdate(SPOTBASEINFOKEYNAME, spot_updateListString);
					add_futures_to_alllist(addList);
					initLocalStockBaseInfo(SPOTBASEINFOKEYNAME, originaList);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 获取本地保存的股票信息
	 * 
	 * @param resourceId
	 *            R.array.资源文件中的id
	 * @return List集合
	 */
	public List<String> getLocalStockBaseInfo(int resourceId) {
		// Delegates to ResourceManagerUtils; initLocalStockBaseInfo later joins the elements with
		// ";" into one stored string.
		return ResourceManagerUtils.getStockBaseInfoToList(resourceId);
	}

	/**
	 * 初始化本地保存的股票基本信息xml文件
	 * 
	 * @param strname
	 *            保存的文件名
	 * @param originalList
	 *            从资源文件获取到的信息集合
	 */
	public void initLocalStockBaseInfo(String strname, List<String> originalList) {
		// Writes into the file and key named strname. An empty list gives a null string, which
		// SharedPreferences treats as removing the key, so readers then see the "null" default.
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(), strname,
				getStockBaseInfo(originalList));
	}

	/**
	 * 初始化本地保存的时间戳
	 * 
	 * @param proName
	 *            保存的文件名
	 * @param key
	 *            时间戳的键
	 * @param timeStamp
	 *            时间戳
	 */
	public void initLocalStockTimeStamp(String proName, String key, long timeStamp) {
		// Synchronous write through commit, into the same file as the table named proName.
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), proName, key, timeStamp);
	}

	/**
	 * 更新本地保存的股票基本信息
	 * 
	 * @param newList
	 *            更新后的集合列表
	 */
	public void updateLocalStockBaseInfo(List<String> newList) {
		// Writes the futures table only, joining the list with ";".
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				getStockBaseInfo(newList));
	}

	/**
	 * 更新本地缓存时间戳
	 * 
	 * @param timeStamp
	 *            时间戳
	 * @param updateTime
	 *            更新时间戳
	 */
	public void updateLocalStockTimeStamp(long timeStamp, long updateTime) {
		// Writes both futures stamps, each with its own commit.
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				STOCKBASEINFOKEYTIMESTAMP, timeStamp);
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				STOCKUPDATEINFOKEYTIMESTAMP, updateTime);
	}

	/**
	 * 把更新的数据合并到原有的集合中
	 * 
	 * @param stockList
	 *            原有的数据
	 * @param temp
	 *            更新的信息
	 * @return 合并后的集合
	 */
	public List<String> updateLocalStockBaseInfoList(List<String> stockList, List<String> temp) {
		// Merges an update list into stockList by code. Example: stockList ["S,A,1","S,C,2"] and
		// temp ["1,A,x","0,B,y"] give dels "B" and changes "A,", so the row with code A is
		// dropped, C is kept, and "1,A,x" is appended: ["S,C,2","1,A,x"].
		List<String> tempList = new ArrayList<String>();
		List<String> addAndChaList = new ArrayList<String>();
		StringBuffer delinnercodesb = new StringBuffer();
		StringBuffer chainnercodesb = new StringBuffer();
		StringBuffer tempsb = new StringBuffer();
		putUpdateListToSB(temp, addAndChaList, delinnercodesb, chainnercodesb);// 将更新过来的信息添加到sb对应的录入
		// Each status-1 row writes its code into chainnercodesb, so two empty buffers mean no row
		// with a non-empty code was added, changed or deleted, and the input list is returned as
		// is.
		if (delinnercodesb.length() == 0 && chainnercodesb.length() == 0) {
			return stockList;

		} else {
			// Wraps all codes in commas, e.g. ",B,A,,", so a search for ",A," matches whole codes
			// only and ",A," cannot match inside ",AB,".
			tempsb.append(",").append(delinnercodesb).append(",").append(chainnercodesb).append(",");
			// 更新后的集合中把删除和修改过的删除掉
			int currentListLength = stockList.size();
			for (int index = 0; index < currentListLength; index++) {
				String currentListItem = stockList.get(index).toString();
				// Each existing row needs at least two commas; the text between the first and
				// second comma is its code, and a row with fewer commas throws.
				String curItemStr = currentListItem.substring(currentListItem.indexOf(",") + 1);
				String currentListItemInnercode = "," + curItemStr.substring(0, curItemStr.indexOf(",")).trim() + ",";
				if (tempsb.toString().indexOf(currentListItemInnercode) == -1) {
					tempList.add(stockList.get(index));
				}
			}
			// Added and changed rows go after the kept rows in update order, so a changed row
			// moves to the end of the list.
			if (addAndChaList != null) {
				tempList.addAll(addAndChaList);
			}
			// Only the parameter is rebound; it shadows the static stockList, which this method
			// leaves unchanged.
			stockList = tempList;

			return stockList;
		}
	}

	/**
	 * 将更新对应的操作录入到StringBuffer中
	 * 
	 * @param updateList
	 *            更新的集合
	 * @param addAndChaList
	 *            要修改或者添加的集合列表
	 * @param delinnercodesb
	 *            要删除的内码存到此sb中
	 * @param chainnercodesb
	 *            要修改的内码存到此sb中
	 */

	private static void putUpdateListToSB(List<String> updateList, List<String> addAndChaList,
			StringBuffer delinnercodesb, StringBuffer chainnercodesb) {
		String updateListItem;
		String innercode;
		String tempUpdateListItem;
		// Sorts each update row by its leading status character and collects codes into the two
		// buffers that updateLocalStockBaseInfoList searches.
		int updateListLength = updateList.size();
		for (int index = 0; index < updateListLength; index++) {
			tempUpdateListItem = updateList.get(index).toString().trim();
			// Rows whose trimmed text ends in "9" or "10" are skipped entirely: they are neither
			// added, changed nor deleted.
			if (tempUpdateListItem.endsWith("9") || tempUpdateListItem.endsWith("10")) {
				continue;
			}
			// Like the stored rows, each update row needs two commas; the text between them is its
			// code, and fewer commas throw.
			updateListItem = tempUpdateListItem.substring(tempUpdateListItem.indexOf(",") + 1);
			innercode = updateListItem.substring(0, updateListItem.indexOf(","));
			// A leading "1" means add or change, so the whole row is kept and its code recorded; a
			// leading "0" means delete; any other leading character is ignored.
			if (tempUpdateListItem.startsWith("1")) {
				addAndChaList.add(tempUpdateListItem);
				// 添加更新的内容;
				chainnercodesb.append(innercode);
				// The separator follows every item except the one at the last index, so a skipped
				// or ignored last row leaves a trailing comma in the buffer.
				if (index != updateListLength - 1) {
					chainnercodesb.append(",");
				}
			} else if (tempUpdateListItem.startsWith("0")) {
				delinnercodesb.append(innercode);
				if (index != updateListLength - 1) {
					delinnercodesb.append(",");
				}
			}
		}
		LogUtils.d("updatestocklist", "删除股票信息内码字符串：" + delinnercodesb.toString() + "修改股票信息内码字符串:"
				+ chainnercodesb.toString());

	}

	public List<String> getStockBaseInfoToArrayList() {
		// Returns null when no futures table is stored (the "null" default); otherwise a new list
		// of live rows, built as described below.
		String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),
				STOCKBASEINFOKEYNAME);
		List<String> tempList = null;
		if (tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString)
				|| "null".equals(tempStockBaseInfoString)) {
			return null;

		}

		tempList = new ArrayList<String>();

		try {
			// Expects an object holding "title" and "data" arrays, plus "name_py" when a title
			// contains arr_name_py; a missing array throws JSONException, which the catch turns
			// into an empty list.
			JSONObject jsonObjs = new JSONObject(tempStockBaseInfoString);

			// 标题
			JSONArray jsonArrayTitle = (JSONArray) jsonObjs.getJSONArray("title");

			// json标题和索引值匹配
			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < jsonArrayTitle.length(); i++) {
				// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign
				// ,Arr_Name_Py
				// ,Name,Pinyin
				Object single = jsonArrayTitle.get(i);
				if (single == null) {
					return null;
				}
				// Each title entry must print with its name in double quotes, as a one-string JSON
				// array does (["code"] splits into "[", "code", "]"); an entry without quotes
				// throws at [1], and the method returns an empty list.
				String a = single.toString().split("\"")[1];// ,Arr_Name_Py
				if (a == null || a.equals("")) {
					return null;
				}
				// Names are matched ignoring case, but the map keeps the title's own spelling
				// while the row loop looks keys up in lower case, so those lookups only succeed
				// for lower-case titles.
				if (a.equalsIgnoreCase("status") || a.equalsIgnoreCase("secuex") || a.equalsIgnoreCase("secuexid")
						|| a.equalsIgnoreCase("code") || a.equalsIgnoreCase("id") || a.equalsIgnoreCase("type")
						|| a.equalsIgnoreCase("scale") || a.equalsIgnoreCase("moneysign")
						|| a.equalsIgnoreCase("arr_name_py")) {
					map.put(a, i + "");
					if (a.equalsIgnoreCase("arr_name_py")) {
						index = i;
					}
				}
				// ,Arr_Name_Py
				if (single.toString().contains("arr_name_py")) {
					JSONArray jsonArrayNamePy = (JSONArray) jsonObjs.getJSONArray("name_py");
					for (int j = 0; j < jsonArrayNamePy.length(); j++) {
						// ,Name,Pinyin
						String b = jsonArrayNamePy.get(j).toString();
						b = b.split("\"")[1];
						if (b == null || b.equals("")) {
							return null;
						}
						if (b.equalsIgnoreCase("name") || b.equalsIgnoreCase("pinyin")) {
							map.put(b, (index + j + 1) + "");
						}
					}
				}
			}
			// 内容
			JSONArray jsonArray0 = (JSONArray) jsonObjs.getJSONArray("data");
			boolean bDel = false;
			// Each data row is one JSON array whose cells line up with the title positions
			// recorded in map.
			for (int i = 0; i < jsonArray0.length(); i++) {
				JSONArray jsonArray1 = (JSONArray) jsonArray0.getJSONArray(i);
				StringBuffer sb = new StringBuffer();
				StringBuffer sOther = new StringBuffer();
				for (int k = 0; k < jsonArray1.length(); k++) {
					Object obj = jsonArray1.opt(k);
					if (obj == null) {
						continue;
					}
					// A column name missing from map makes the whole method return null as soon as
					// a cell reaches its lookup, discarding any rows already collected.
					String statusIndex = map.get("status");
					if (statusIndex == null || "".equals(statusIndex)) {
						return null;
					}
					// A status cell starting with "0" marks the row deleted and drops it; any
					// other status value is left out of the output.
					if (Integer.parseInt(statusIndex) == k) {
						if (obj.toString().startsWith("0")) {
							bDel = true;
							break;
						}
						continue;
					}

					String codeIndex = map.get("code");
					if (codeIndex == null || "".equals(codeIndex)) {
						return null;
					}
					// The code cell feeds both builders: quoted into sb here and bare into sOther
					// further down.
					if (Integer.parseInt(codeIndex) == k) {
						sb.append("\"");
						sb.append(obj.toString());
						sb.append("\"");
						sb.append(",");
					}

					String arr_name_pyIndex = map.get("arr_name_py");
					if (arr_name_pyIndex == null || "".equals(arr_name_pyIndex)) {
						return null;
					}
					// The arr_name_py cell prints as a JSON array and loses its brackets, so
					// ["n","p"] becomes "n","p"; a value that CommonUtils.isNull rejects adds
					// nothing to the row.
					if (Integer.parseInt(arr_name_pyIndex) == k) {
						String strPinyin = obj.toString();
						if (!CommonUtils.isNull(strPinyin)) {
							strPinyin = strPinyin.replace("[", "");
							strPinyin = strPinyin.replace("]", "");
							sb.append(strPinyin);
							sb.append(",");
						}
						continue;
					}

					String secuexIndex = map.get("secuex");
					if (secuexIndex == null || "".equals(secuexIndex)) {
						return null;
					}
					// secuex, code, id, type and scale cells join sOther in the order their
					// columns appear in the row, not in the order of these checks.
					if (Integer.parseInt(secuexIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String codeIndex1 = map.get("code");
					if (codeIndex1 == null || "".equals(codeIndex1)) {
						return null;
					}
					if (Integer.parseInt(codeIndex1) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String idIndex = map.get("id");
					if (idIndex == null || "".equals(idIndex)) {
						return null;
					}
					if (Integer.parseInt(idIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String typeIndex = map.get("type");
					if (typeIndex == null || "".equals(typeIndex)) {
						return null;
					}
					if (Integer.parseInt(typeIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String scaleIndex = map.get("scale");
					if (scaleIndex == null || "".equals(scaleIndex)) {
						return null;
					}
					if (Integer.parseInt(scaleIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}
				}
				if (bDel) {
					bDel = false;
					continue;
				}
				// Example: columns status, secuex, code, id, type, scale, arr_name_py and row
				// [1,"X","A1",5,2,3,["n","p"]] give X,A1,5,2,3,"A1","n","p", with a trailing
				// comma.
				sOther.append(sb);
				String strArray = sOther.toString();
				tempList.add(strArray);

			}
		} catch (Exception e) {
			// A parse failure is printed and the rows gathered so far are returned, so a broken
			// table yields a partial or empty list rather than null.
			System.out.println("Jsons parse error !");
			e.printStackTrace();

		}

		return tempList;

	}

	public List<String> getSpotBaseInfoToArrayList() {
		// Same parse as getStockBaseInfoToArrayList, applied to the spot table; the same null,
		// partial-list, lower-case and column-order rules hold.
		String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),
				SPOTBASEINFOKEYNAME);
		List<String> tempList = null;
		if (tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString)
				|| "null".equals(tempStockBaseInfoString)) {
			return null;

		}

		tempList = new ArrayList<String>();

		try {
			JSONObject jsonObjs = new JSONObject(tempStockBaseInfoString);

			// 标题
			JSONArray jsonArrayTitle = (JSONArray) jsonObjs.getJSONArray("title");

			// json标题和索引值匹配
			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < jsonArrayTitle.length(); i++) {
				// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign
				// ,Arr_Name_Py
				// ,Name,Pinyin
				Object single = jsonArrayTitle.get(i);
				if (single == null) {
					return null;
				}
				String a = single.toString().split("\"")[1];// ,Arr_Name_Py
				if (a == null || a.equals("")) {
					return null;
				}
				if (a.equalsIgnoreCase("status") || a.equalsIgnoreCase("secuex") || a.equalsIgnoreCase("secuexid")
						|| a.equalsIgnoreCase("code") || a.equalsIgnoreCase("id") || a.equalsIgnoreCase("type")
						|| a.equalsIgnoreCase("scale") || a.equalsIgnoreCase("moneysign")
						|| a.equalsIgnoreCase("arr_name_py")) {
					map.put(a, i + "");
					if (a.equalsIgnoreCase("arr_name_py")) {
						index = i;
					}
				}
				// ,Arr_Name_Py
				if (single.toString().contains("arr_name_py")) {
					JSONArray jsonArrayNamePy = (JSONArray) jsonObjs.getJSONArray("name_py");
					for (int j = 0; j < jsonArrayNamePy.length(); j++) {
						// ,Name,Pinyin
						String b = jsonArrayNamePy.get(j).toString();
						b = b.split("\"")[1];
						if (b == null || b.equals("")) {
							return null;
						}
						if (b.equalsIgnoreCase("name") || b.equalsIgnoreCase("pinyin")) {
							map.put(b, (index + j + 1) + "");
						}
					}
				}
			}
			// 内容
			JSONArray jsonArray0 = (JSONArray) jsonObjs.getJSONArray("data");
			// The deletion flag is shared across rows and reset after each dropped row, so only
			// the row whose status began with "0" is skipped.
			boolean bDel = false;
			for (int i = 0; i < jsonArray0.length(); i++) {
				JSONArray jsonArray1 = (JSONArray) jsonArray0.getJSONArray(i);
				StringBuffer sb = new StringBuffer();
				StringBuffer sOther = new StringBuffer();
				for (int k = 0; k < jsonArray1.length(); k++) {
					Object obj = jsonArray1.opt(k);
					if (obj == null) {
						continue;
					}
					String statusIndex = map.get("status");
					if (statusIndex == null || "".equals(statusIndex)) {
						return null;
					}
					if (Integer.parseInt(statusIndex) == k) {
						if (obj.toString().startsWith("0")) {
							bDel = true;
							break;
						}
						continue;
					}

					String codeIndex = map.get("code");
					if (codeIndex == null || "".equals(codeIndex)) {
						return null;
					}
					if (Integer.parseInt(codeIndex) == k) {
						sb.append("\"");
						sb.append(obj.toString());
						sb.append("\"");
						sb.append(",");
					}

					String arr_name_pyIndex = map.get("arr_name_py");
					if (arr_name_pyIndex == null || "".equals(arr_name_pyIndex)) {
						return null;
					}
					if (Integer.parseInt(arr_name_pyIndex) == k) {
						String strPinyin = obj.toString();
						if (!CommonUtils.isNull(strPinyin)) {
							strPinyin = strPinyin.replace("[", "");
							strPinyin = strPinyin.replace("]", "");
							sb.append(strPinyin);
							sb.append(",");
						}
						continue;
					}

					String secuexIndex = map.get("secuex");
					if (secuexIndex == null || "".equals(secuexIndex)) {
						return null;
					}
					if (Integer.parseInt(secuexIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String codeIndex1 = map.get("code");
					if (codeIndex1 == null || "".equals(codeIndex1)) {
						return null;
					}
					if (Integer.parseInt(codeIndex1) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String idIndex = map.get("id");
					if (idIndex == null || "".equals(idIndex)) {
						return null;
					}
					if (Integer.parseInt(idIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String typeIndex = map.get("type");
					if (typeIndex == null || "".equals(typeIndex)) {
						return null;
					}
					if (Integer.parseInt(typeIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String scaleIndex = map.get("scale");
					if (scaleIndex == null || "".equals(scaleIndex)) {
						return null;
					}
					if (Integer.parseInt(scaleIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}
				}
				if (bDel) {
					bDel = false;
					continue;
				}
				// Rows end up as the sOther fields followed by the quoted code and the unbracketed
				// arr_name_py values.
				sOther.append(sb);
				String strArray = sOther.toString();
				tempList.add(strArray);

			}
		} catch (Exception e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();

		}

		return tempList;

	}

	// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign,
	// ,Arr_Name_Py
	// ,Name,Pinyin
	public List<String> getStockBaseInfoFromUpdateStringToArrayList(String updateString) {
		// Same parse over a string passed in, used for incremental responses; a null, empty or
		// "null" argument returns null.
		String tempStockBaseInfoString = updateString;
		List<String> tempList = null;
		if (tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString)
				|| "null".equals(tempStockBaseInfoString)) {
			return null;

		}

		tempList = new ArrayList<String>();

		// Only JSONException is caught here, so a title entry without quotes throws to the caller,
		// where updateStockBaseInfoFromService's outer catch absorbs it.
		try {
			JSONObject jsonObjs = new JSONObject(tempStockBaseInfoString);

			// 标题
			JSONArray jsonArrayTitle = (JSONArray) jsonObjs.getJSONArray("title");

			// json标题和索引值匹配
			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < jsonArrayTitle.length(); i++) {
				// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign
				// ,Arr_Name_Py
				// ,Name,Pinyin
				Object single = jsonArrayTitle.get(i);
				if (single == null) {
					return null;
				}
				String a = single.toString().split("\"")[1];// ,Arr_Name_Py
				if (a == null || a.equals("")) {
					return null;
				}
				if (a.equalsIgnoreCase("status") || a.equalsIgnoreCase("secuex") || a.equalsIgnoreCase("secuexid")
						|| a.equalsIgnoreCase("code") || a.equalsIgnoreCase("id") || a.equalsIgnoreCase("type")
						|| a.equalsIgnoreCase("scale") || a.equalsIgnoreCase("moneysign")
						|| a.equalsIgnoreCase("arr_name_py")) {
					map.put(a, i + "");
					if (a.equalsIgnoreCase("arr_name_py")) {
						index = i;
					}
				}
				// ,Arr_Name_Py
				if (single.toString().contains("arr_name_py")) {
					JSONArray jsonArrayNamePy = (JSONArray) jsonObjs.getJSONArray("name_py");
					for (int j = 0; j < jsonArrayNamePy.length(); j++) {
						// ,Name,Pinyin
						String b = jsonArrayNamePy.get(j).toString();
						b = b.split("\"")[1];
						if (b == null || b.equals("")) {
							return null;
						}
						if (b.equalsIgnoreCase("name") || b.equalsIgnoreCase("pinyin")) {
							map.put(b, (index + j + 1) + "");
						}
					}
				}
			}
			// 内容
			JSONArray jsonArray0 = (JSONArray) jsonObjs.getJSONArray("data");
			boolean bDel = false;
			for (int i = 0; i < jsonArray0.length(); i++) {
				JSONArray jsonArray1 = (JSONArray) jsonArray0.getJSONArray(i);
				StringBuffer sb = new StringBuffer();
				StringBuffer sOther = new StringBuffer();
				for (int k = 0; k < jsonArray1.length(); k++) {
					Object obj = jsonArray1.opt(k);
					if (obj == null) {
						continue;
					}
					String statusIndex = map.get("status");
					if (statusIndex == null || "".equals(statusIndex)) {
						return null;
					}
					if (Integer.parseInt(statusIndex) == k) {
						if (obj.toString().startsWith("0")) {
							bDel = true;
							break;
						}
						continue;
					}

					String codeIndex = map.get("code");
					if (codeIndex == null || "".equals(codeIndex)) {
						return null;
					}
					if (Integer.parseInt(codeIndex) == k) {
						sb.append("\"");
						sb.append(obj.toString());
						sb.append("\"");
						sb.append(",");
					}

					String arr_name_pyIndex = map.get("arr_name_py");
					if (arr_name_pyIndex == null || "".equals(arr_name_pyIndex)) {
						return null;
					}
					if (Integer.parseInt(arr_name_pyIndex) == k) {
						String strPinyin = obj.toString();
						if (!CommonUtils.isNull(strPinyin)) {
							strPinyin = strPinyin.replace("[", "");
							strPinyin = strPinyin.replace("]", "");
							sb.append(strPinyin);
							sb.append(",");
						}
						continue;
					}

					String secuexIndex = map.get("secuex");
					if (secuexIndex == null || "".equals(secuexIndex)) {
						return null;
					}
					if (Integer.parseInt(secuexIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String codeIndex1 = map.get("code");
					if (codeIndex1 == null || "".equals(codeIndex1)) {
						return null;
					}
					if (Integer.parseInt(codeIndex1) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String idIndex = map.get("id");
					if (idIndex == null || "".equals(idIndex)) {
						return null;
					}
					if (Integer.parseInt(idIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String typeIndex = map.get("type");
					if (typeIndex == null || "".equals(typeIndex)) {
						return null;
					}
					if (Integer.parseInt(typeIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String scaleIndex = map.get("scale");
					if (scaleIndex == null || "".equals(scaleIndex)) {
						return null;
					}
					if (Integer.parseInt(scaleIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}
				}
				if (bDel) {
					bDel = false;
					continue;
				}
				// Rows containing a space in either builder are printed to standard output and are
				// still kept.
				if (sb.toString().contains(" ")) {
					System.out.println("__________SB___________" + sb.toString());
				}
				sOther.append(sb);
				if (sOther.toString().contains(" ")) {
					System.out.println("__________SOther___________" + sOther.toString());
				}
				String strArray = sOther.toString();
				tempList.add(strArray);

			}
		} catch (JSONException e) {

		}

		return tempList;

	}

	// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign
	// ,Arr_Name_Py
	// ,Name,Pinyin
	public List<String> getStockBaseInfoToArrayList(String updateString) {
		// Overload of the no-argument parser that reads the given string instead of storage;
		// unlike getStockBaseInfoFromUpdateStringToArrayList it catches every exception and
		// returns the rows gathered so far.
		String tempStockBaseInfoString = updateString;
		List<String> tempList = null;
		if (tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString)
				|| "null".equals(tempStockBaseInfoString)) {
			return null;

		}

		tempList = new ArrayList<String>();

		try {
			JSONObject jsonObjs = new JSONObject(tempStockBaseInfoString);

			// 标题
			JSONArray jsonArrayTitle = (JSONArray) jsonObjs.getJSONArray("title");

			// json标题和索引值匹配
			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < jsonArrayTitle.length(); i++) {
				// ,Status,Secuex,SecuexId,Code,Id,Type,Scale,Moneysign
				// ,Arr_Name_Py
				// ,Name,Pinyin
				Object single = jsonArrayTitle.get(i);
				if (single == null) {
					return null;
				}
				String a = single.toString().split("\"")[1];// ,Arr_Name_Py
				if (a == null || a.equals("")) {
					return null;
				}
				if (a.equalsIgnoreCase("status") || a.equalsIgnoreCase("secuex") || a.equalsIgnoreCase("secuexid")
						|| a.equalsIgnoreCase("code") || a.equalsIgnoreCase("id") || a.equalsIgnoreCase("type")
						|| a.equalsIgnoreCase("scale") || a.equalsIgnoreCase("moneysign")
						|| a.equalsIgnoreCase("arr_name_py")) {
					map.put(a, i + "");
					if (a.equalsIgnoreCase("arr_name_py")) {
						index = i;
					}
				}
				// ,Arr_Name_Py
				if (single.toString().contains("arr_name_py")) {
					JSONArray jsonArrayNamePy = (JSONArray) jsonObjs.getJSONArray("name_py");
					for (int j = 0; j < jsonArrayNamePy.length(); j++) {
						// ,Name,Pinyin
						String b = jsonArrayNamePy.get(j).toString();
						b = b.split("\"")[1];
						if (b == null || b.equals("")) {
							return null;
						}
						if (b.equalsIgnoreCase("name") || b.equalsIgnoreCase("pinyin")) {
							map.put(b, (index + j + 1) + "");
						}
					}
				}
			}
			// 内容
			JSONArray jsonArray0 = (JSONArray) jsonObjs.getJSONArray("data");
			boolean bDel = false;
			for (int i = 0; i < jsonArray0.length(); i++) {
				JSONArray jsonArray1 = (JSONArray) jsonArray0.getJSONArray(i);
				StringBuffer sb = new StringBuffer();
				StringBuffer sOther = new StringBuffer();
				for (int k = 0; k < jsonArray1.length(); k++) {
					Object obj = jsonArray1.opt(k);
					if (obj == null) {
						continue;
					}
					String statusIndex = map.get("status");
					if (statusIndex == null || "".equals(statusIndex)) {
						return null;
					}
					if (Integer.parseInt(statusIndex) == k) {
						if (obj.toString().startsWith("0")) {
							bDel = true;
							break;
						}
						continue;
					}

					String codeIndex = map.get("code");
					if (codeIndex == null || "".equals(codeIndex)) {
						return null;
					}
					if (Integer.parseInt(codeIndex) == k) {
						sb.append("\"");
						sb.append(obj.toString());
						sb.append("\"");
						sb.append(",");
					}

					String arr_name_pyIndex = map.get("arr_name_py");
					if (arr_name_pyIndex == null || "".equals(arr_name_pyIndex)) {
						return null;
					}
					if (Integer.parseInt(arr_name_pyIndex) == k) {
						String strPinyin = obj.toString();
						if (!CommonUtils.isNull(strPinyin)) {
							strPinyin = strPinyin.replace("[", "");
							strPinyin = strPinyin.replace("]", "");
							sb.append(strPinyin);
							sb.append(",");
						}
						continue;
					}

					String secuexIndex = map.get("secuex");
					if (secuexIndex == null || "".equals(secuexIndex)) {
						return null;
					}
					if (Integer.parseInt(secuexIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String codeIndex1 = map.get("code");
					if (codeIndex1 == null || "".equals(codeIndex1)) {
						return null;
					}
					if (Integer.parseInt(codeIndex1) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String idIndex = map.get("id");
					if (idIndex == null || "".equals(idIndex)) {
						return null;
					}
					if (Integer.parseInt(idIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String typeIndex = map.get("type");
					if (typeIndex == null || "".equals(typeIndex)) {
						return null;
					}
					if (Integer.parseInt(typeIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}

					String scaleIndex = map.get("scale");
					if (scaleIndex == null || "".equals(scaleIndex)) {
						return null;
					}
					if (Integer.parseInt(scaleIndex) == k) {
						sOther.append(obj.toString());
						sOther.append(",");
					}
				}
				if (bDel) {
					bDel = false;
					continue;
				}
				// Diagnostic printing only; it does not change which rows are kept.
				if (sb.toString().contains(" ")) {
					System.out.println("__________SB___________" + sb.toString());
				}
				sOther.append(sb);
				if (sOther.toString().contains(" ")) {
					System.out.println("__________SOther___________" + sOther.toString());
				}
				String strArray = sOther.toString();
				tempList.add(strArray);

			}
		} catch (Exception e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();

		}

		return tempList;

	}

	/**
	 * The stored table's JSON with the update's data rows appended to its data, as the
	 * one-element list that initLocalStockBaseInfo stores, so the table stays in the form its
	 * readers parse.
	 */
	private List<String> getBaseInfoWithUpdate(String shareProName, String updateString) throws JSONException {
		// When no table is stored, the "null" default is not a JSON object, so the constructor
		// throws JSONException to the caller.
		JSONObject table = new JSONObject(getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),
				shareProName));
		JSONArray updateRows = new JSONObject(updateString).getJSONArray("data");
		for (int i = 0; i < updateRows.length(); i++) {
			// Update rows are appended as they are, status-0 rows included, and the parsers drop
			// those when they next read the table; a stored table with 3 rows and an update with 2
			// gives 5.
			table.getJSONArray("data").put(updateRows.get(i));
		}
		List<String> tableList = new ArrayList<String>();
		tableList.add(table.toString());
		return tableList;
	}

	/**
	 * Appends to the static list, so it throws if stockList is null.
	 */
	private void add_futures_to_alllist(List<String> addList) {
		stockList.addAll(addList);
	}

	/**
	 * Removes at most one row: the first whose third comma-separated field starts with delkey, so
	 * a key "A" also matches "AB".
	 */
	private void del_futures_from_alllist(String delkey) {
		for (int i = 0; i < stockList.size(); i++) {
			String[] data = stockList.get(i).toString().split(",");
			if (data.length >= 2 && data[2].startsWith(delkey)) {
				stockList.remove(i);
				break;
			}
		}
	}

	public long getStockTimeStamp(String shareProName, String key) {
		// Reads from the file named shareProName; 0 when the key was never written.
		long timeStamp = getStockTimeStampFromSharedPreferences(ResourceManagerUtils.getAppContext(), shareProName, key);
		return timeStamp;
	}

	public String isNullStockBaseInfoFromSharedPreferences() {
		// Returns the raw futures text, or the string "null" when none is stored.
		return getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME);
	}

	/**
	 * 从XML中获取底层每次保存的内容
	 * 
	 * @param context
	 * @param shareProName
	 * @return
	 */
	private String getStockBaseInfoFromSharedPreferences(Context context, String shareProName) {
		// Mode 0 is Context.MODE_PRIVATE; the default is the literal string "null", which the list
		// parsers compare against.
		return context.getSharedPreferences(shareProName, 0).getString(shareProName, "null");
	}

	private long getStockTimeStampFromSharedPreferences(Context context, String shareProName, String key) {
		return context.getSharedPreferences(shareProName, 0).getLong(key, 0);
	}

	/**
	 * 保存时间戳到xml
	 * 
	 * @param context
	 * @param shareProName
	 * @param key
	 * @param timeStamp
	 */
	private void saveStockTimeStampToSharedPreferences(Context context, String shareProName, String key,
			long timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
		// commit writes synchronously; its boolean result is not checked.
		sp.edit().putLong(key, timeStamp).commit();
	}

	/**
	 * 保存底层内容到XML
	 * 
	 * @param context
	 * @param shareProName
	 * @param saveContent
	 */
	private void saveStockBaseInfoToSharedPreferences(Context context, String shareProName, String saveContent) {
		SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
		// Uses the same file and key as getStockBaseInfoFromSharedPreferences, so a table is
		// always stored under its own file name.
		sp.edit().putString(shareProName, saveContent).commit();
	}

	/**
	 * 保存底层内容到XML
	 * 
	 * @param context
	 * @param shareProName
	 * @param saveContent
	 */
	@SuppressWarnings("unused")
	private void saveStockBaseInfoToSharedPreferences(Context context, String shareProName, String saveContent,
			String timeStampName, String timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName, 0);
		// Writes the table and a string stamp in one commit; the stamp is stored as a string,
		// unlike the long stamps that getStockTimeStampFromSharedPreferences reads.
		sp.edit().putString(shareProName, saveContent).putString(timeStampName, timeStamp).commit();
	}

	/**
	 * 将集合中的数据按照格式输出为字符串
	 * 
	 * @param newlList
	 *            集合
	 * @return 字符串
	 */
	private String getStockBaseInfo(List<String> newlList) {
		// Joins the elements with ";", skipping empty ones: ["a","","b"] gives "a;b", while
		// ["a","b",""] gives "a;b;" because the separator is decided by index, not by what
		// follows.
		StringBuffer sb = new StringBuffer();
		int originalListSize = 0;
		originalListSize = newlList.size();
		String elementStr;
		if (originalListSize > 0) {
			for (int index = 0; index < originalListSize; index++) {
				elementStr = newlList.get(index).toString();
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (index != originalListSize - 1) {
						sb.append(";");
					}
				}
			}
			return sb.toString();
		}
		// An empty list yields null; a null list throws at size().
		return null;
	}

	public boolean isHtmlStr(String str) {
		// True when the text contains both "<" and "html" anywhere, or contains ".txt"; the
		// startsWith test is already covered by the second test. A null argument throws, so
		// callers check for null first.
		if ((str.startsWith("<") && str.indexOf("html") != -1) || str.indexOf("<") != -1 && str.indexOf("html") != -1
				|| str.indexOf(".txt") != -1) {
			// 返回内容为Html或.txt时视为无效数据

			return true;
		}
		return false;

	}

	public static List<String> getStockList() {
		// A null or empty list triggers a full init on a new instance; init works through the
		// statics and storage, so that instance is not kept.
		if (stockList == null || stockList.size() == 0) {
			new StockBaseInfoTableUtil().init();
		}

		return stockList;
	}
}
