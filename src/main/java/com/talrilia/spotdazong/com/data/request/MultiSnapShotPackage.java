/*
 * Builds quote-snapshot requests for many instruments and turns the replies into rows of string
 * fields. The request id set at construction picks the query in getRequestData: a code list with a
 * column list, a block with sort and paging values, a fixed index or forex list, or a placeholder
 * for the outside-market layout. getData decodes tempData, either splitting it on | and , for that
 * layout or unwrapping and parsing a JSON body, records the row count through setTotal and clears
 * tempData. getRequestMethod switches to POST for the outside-market layout or for more than
 * GET_ZXG_LIMIT codes.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: MultiSnapShotPackage.java
 * @Description: 用于多指标 报价请求的标签
 */
public class MultiSnapShotPackage extends DataPackage {

	/**
	 * 发送请求时，发送报价的板块ID 的标签
	 */
	private static final String BLOCK_TAG = "block";

	private int block;

	/**
	 * 请求的排序类型、排序的指标
	 */
	private static final String SORT_TITLE_TAG = "title";
	/**
	 * Sent under the title tag in the ranked-list branches but under the sort tag in the fallback
	 * branch.
	 */
	private int sorttitle;

	/**
	 * 请求排序方向的标签
	 */
	private static final String DIRECTION_TAG = "direction";
	private int direction;
	/**
	 * 请求商品ID的标签
	 */
	private static final String COMMODITY_ID_TAG = "commodityid";
	private int commodityid;
	/**
	 * 请求排序内容的开始索引的标签
	 */
	private static final String START_TAG = "start";
	private int startIndex;
	/**
	 * 请求排序中返回总条数的标签
	 */
	private static final String NUMBER_TAG = "number";
	private int number;
	/**
	 * 请求排序类型的标签
	 */
	private static final String SORT_TAG = "sort";
	/**
	 * Sent under the type tag, and only by the fallback branch of getRequestData.
	 */
	private int sorttype;

	/**
	 * 请求代码的标签
	 */
	private static final String CODE_TAG = "code";
	/**
	 * Comma-separated codes; getRequestMethod counts them by commas, while getData splits them on
	 * COMPARTB to add one code to each row.
	 */
	private String innerCodes;
	
	/**
	 * 期指中的结束时间
	 */
	private static final String END_TAG = "end";
	private int endIndex;
	
	/**
	 * 外汇中的交易所代码
	 * @unused 现在没用到
	 */
	private String exchange_code;
	
	/**
	 * 请求商品类型的标签
	 */
	private static final String TYPE_TAG = "type";
	
	/**
	 * 请求行情获取数据类型
	 */
	protected static final String QUOTE_TITLE_LIST = "id,code,name,price,updown,updownrate,volume,lastvolume,buyprice,buyvolume,sellprice,sellvolume,open,lastsettle,high,low,openinterest,addposition,priceweight";
	/**
	 * 请求博测暨股行情数据类型
	 */
	private static final String BOHAI_TITLE_LIST="id,code,name,price,pe,updown,updownrate,lastvolume,buyprice,buyvolume,sellprice,sellvolume,volume,openinterest,aveprice,pe2,open,high,low,lastsettle,priceweight";

	/**
	 * 回调 :现货大宗板块用请求协议
	 */
	private static final String CALLBACK_TAG = "callback";
	private String callback;
	/**
	 * 数据列:现货大宗板块用请求协议
	 */
	private static final String COLUMN_TAG = "column";
	private String column;

	/**
	 * 请求全球股指的标记
	 */
	private static final String QUANQIUGUZHI_TITLE_LIST="code,name,price,updownrate,updown,high,low,datetime,priceweight";
	/**
	 * 私有静态成员常量
	 */
	private static final String QUANQIUGUZHI_FUTURES_LIST="BOVESPA.BVSP,TSE.N225,BSE.BSESN,NASDAQ.IXIC,EURONEXT.FCHI,MSE.IRTS,NYSE.INX,LSE.FTSE,FTSE.FTXIN9,NYSE.DJI,KSE.KQ11,FWB.GDAXI,TSEC.FTFRTW100";


	/**
	 * 请求外汇的标记
	 * 注意：本包中的字段，在本类中TITLE_LIST中已经出现，因此不在新定义
	 * 主要需新定义的是证券代码列表字段
	 * 
	 */
	private static final String WAIHUI_TITLE_LIST="code,name,price,updownrate,updown,open,lastclose,high,low,buyprice,sellprice,datetime,priceweight";
	/**
	 * 私有静态成员常量
	 */
	private static final String WAIHUI_FUTURES_LIST="FOREXUSDX,FOREXEURUSD,FOREXGBPUSD,FOREXUSDCAD,FOREXUSDJPY,FOREXAUDUSD,FOREXUSDHKD,FOREXUSDCHF,FOREXNZDUSD,FOREXUSDCNY,FOREXUSDKRW";
	
	/**
	 * 获取自选股最大数量
	 */
	private static final int GET_ZXG_LIMIT = 50;


	/**
	 * 请求排序方式的构造函数
	 * 
	 * @Title: MultiSnapShotPackage
	 * @param requestID
	 *    命令ID
	 * @param block
	 *    对应板块的ID
	 * @param sorttitle
	 *    对应的排序指标
	 * @param direction
	 *    排序方向
	 * @param startIndex
	 *    排序范围的开始
	 * @param number
	 *    排序范围的总项数
	 * @Description 通过板块，排序方向，和排序范围，得到需要显示的排序内容
	 */
	public MultiSnapShotPackage(int requestID, int block, int sorttitle,
			int direction, int startIndex, int number, int commodityid) {
		// This constructor leaves innerCodes null, so getRequestMethod picks GET unless the id is
		// the outside-market layout.
		this.requestID = requestID;
		this.block = block;
		this.sorttitle = sorttitle;
		this.direction = direction;
		this.startIndex = startIndex;
		this.number = number;
		this.commodityid = commodityid;
	}
	
	/**
	 * 自选股 板块用请求协议
	 */
	public MultiSnapShotPackage(int requestID, String innercodes,
			String exchange_code, int sorttitle, int sorttype) {
		// This constructor leaves block, direction, startIndex and number at 0, which suits the
		// code-list branches that do not send them.
		this.requestID = requestID;
		this.innerCodes = innercodes;
		this.exchange_code = exchange_code;
		this.sorttitle = sorttitle;
		this.sorttype = sorttype;
	}

	@Override
	public int headerSize() {
		// Only the outside-market layout reports a header size of 4; every other request reports
		// 0.
		if (requestID == R.string.COMMAND_LAYOUT_WAIPAN) {
			return 4;
		}
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer paramBuffer = new StringBuffer();
		// Watch-list, Bohai watch-list and the resistance/support ids send the codes plus a column
		// list; they differ only in which column list is used.
		if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
			paramBuffer.append(CODE_TAG).append("=").append(innerCodes).append("&").
				append(COLUMN_TAG).append("=").append(QUOTE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_BOCE_ZXG) {
			// 博测暨获取行情参数
			paramBuffer.append(CODE_TAG).append("=").append(innerCodes).append("&").
				append(COLUMN_TAG).append("=").append(BOHAI_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_ZLHY
				|| requestID == R.string.COMMAND_LAYOUT_ZJLL
				|| requestID == R.string.COMMAND_PMD_MARK) {
			// 现货贵金属 阻力、支撑 （区间交易点）
			// 现货大宗 阻力、支撑 （区间交易点）
			paramBuffer.append(CODE_TAG).append("=").append(innerCodes).append("&").
				append(COLUMN_TAG).append("=").append(QUOTE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_DSS
				|| requestID == R.string.COMMAND_LAYOUT_ZSS
				|| requestID == R.string.COMMAND_LAYOUT_SQS
				|| requestID == R.string.COMMAND_LAYOUT_ZJS) {
			// Ranked list of one block, e.g.
			// block=1&title=2&commodityid=0&direction=1&start=0&number=20&column= followed by the
			// standard column list.
			paramBuffer.append(BLOCK_TAG).append("=").append(
					this.block).append("&").append(SORT_TITLE_TAG)
					.append("=").append(this.sorttitle).append("&").append(
							COMMODITY_ID_TAG)
							.append("=").append(this.commodityid).append("&")
							.append(DIRECTION_TAG).append("=").append(
									this.direction)
									.append("&").append(START_TAG).append("=").append(
											this.startIndex).append("&").append(NUMBER_TAG)
											.append("=").append(this.number).append("&")
							.append(COLUMN_TAG)
							.append("=").append(QUOTE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_BOHAIXIANHUO) {
			// Same ranked query as above, but asking for the Bohai column list.
			paramBuffer.append(BLOCK_TAG).append("=").append(
					this.block).append("&").append(SORT_TITLE_TAG)
					.append("=").append(this.sorttitle).append("&").append(
							COMMODITY_ID_TAG)
							.append("=").append(this.commodityid).append("&")
							.append(DIRECTION_TAG).append("=").append(
									this.direction)
									.append("&").append(START_TAG).append("=").append(
											this.startIndex).append("&").append(NUMBER_TAG)
											.append("=").append(this.number).append("&")
							.append(COLUMN_TAG)
							.append("=").append(BOHAI_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_WAIPAN) {
			// The outside-market layout sends a fixed placeholder body instead of parameters.
			paramBuffer.append("no param");
		} else if (requestID == R.string.COMMAND_LAYOUT_QUANQIUGUZHI) {
			// Global indices and forex ignore the stored codes and send their own fixed code and
			// column lists.
			paramBuffer.append(CODE_TAG).append("=").append(
					QUANQIUGUZHI_FUTURES_LIST).append("&")
					.append(COLUMN_TAG).append("=").append(
							QUANQIUGUZHI_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_WAIHUI) {
			paramBuffer.append(CODE_TAG).append("=").append(
					WAIHUI_FUTURES_LIST).append("&")
					.append(COLUMN_TAG).append("=").append(
							WAIHUI_TITLE_LIST);
		} else {
			// Fallback for any other id: block, sorttitle as sort, sorttype as type, and a
			// start/end range.
			paramBuffer.append(BLOCK_TAG).append("=").append(
					this.block).append("&").append(SORT_TAG)
					.append("=").append(this.sorttitle).append("&").append(
							TYPE_TAG)
							.append("=").append(this.sorttype).append("&")
							.append(START_TAG).append("=").append(this.startIndex).append("&").append(END_TAG).append("=").append(this.endIndex);
		}

		return paramBuffer.toString();

	}

	/**
	 * 返回参数 一维数组[index] 为 行情项目指标 index对应相应的指标
	 */
	@Override
	public Object getData() throws Exception {
		// With no response yet, null is returned and total is left unchanged.
		if (this.tempData == null) {
			return null;
		}else if (requestID == R.string.COMMAND_LAYOUT_WAIPAN) {
			// tempData is cleared once decoded, so a second call returns null.
			String responseString = CommonUtils.toUTF8Str(this.tempData);
			this.tempData = null;
			if (null == responseString || "".equals(responseString)) {
				return null;
			}
		
			// Rows are separated by | and fields inside a row by commas.
			String linedata[] = CommonUtils.split(responseString, "|"); 
			if(null ==linedata ){
				return null;
			}
			
			int linetotal =linedata.length;
			this.setTotal(linetotal);
			String[][] total_data = new String [linetotal][];
			for(int indexline = 0; indexline < linetotal ; indexline++){
				// Row i of the result gets the comma-split fields of line i; a line whose split
				// yields null leaves its slot null.
				for (int index = 0; index < linedata.length; index++) {
					String singlelinedata[] = CommonUtils.split(linedata[index], ",");
					if (null == singlelinedata)
						continue;
					total_data[index] = singlelinedata;
				}	
			} 
			return total_data;
		}else{
			String responseString = CommonUtils.toUTF8Str(this.tempData);
			this.tempData = null;
			if (null == responseString || "".equals(responseString)) {
				return null;
			}
			
			// Drops the first character and the last two, e.g. a reply shaped like ({...});
			// becomes just the object; a reply of fewer than three characters makes substring
			// throw, and that exception leaves getData.
			String str = responseString.substring(1, responseString.length() -2);
			// 解析中途出错时返回已解析的部分
			String[][] total_data = null;
			try {
					JSONObject jsonObjs = new JSONObject(str);

					JSONArray jsonArray0 = jsonObjs.getJSONArray("Data");
					// Split once before the loop so row j can be tagged with the j-th requested
					// code.
					String[] exchangeSplit = CommonUtils.split(innerCodes, COMPARTB);
					// Data is an array of row arrays; total_data is reallocated for each element,
					// so only the rows of the last element are returned.
					for(int i = 0;i < jsonArray0.length(); i++)
					{
						JSONArray jsonArray1 = jsonArray0.getJSONArray(i);
						int sum1 = jsonArray1.length();
						total_data = new String [sum1][];
						try {
							// The server's Total field sets the count; if it is missing, the row
							// count of this element is used.
							this.setTotal( jsonObjs.getInt("Total"));
						} catch (JSONException e) {
							System.out.println("Jsons parse error !");
							this.setTotal(sum1);
							
						}
						for(int j = 0; j < jsonArray1.length(); j++)
						{
							String strArray = jsonArray1.getString(j);
							strArray = strArray.substring(1, strArray.length() -1);
							strArray.replace("\"", "");
							
							// Values of a row are joined with ; and, when a code exists for that
							// index, the code is added as a last field; otherwise the trailing ;
							// is cut. Example: values 1 and x with code A give 1;x;A. The result
							// is then split on COMPARTA.
							JSONArray jsonArray2 = jsonArray1.getJSONArray(j);
							StringBuffer sb = new StringBuffer();
							for (int k = 0; k< jsonArray2.length();k++) {
								Object obj =  jsonArray2.opt(k);
								sb.append(obj.toString());
								sb.append(";");
							}
							if(exchangeSplit != null && j < exchangeSplit.length){
								sb.append(exchangeSplit[j]);
								strArray = sb.toString();
							}else{
								strArray = sb.toString();
								strArray = strArray.substring(0, strArray.length() -1);
							} 
							String tempSplit[] = CommonUtils.split(strArray, COMPARTA);
							if (null == tempSplit)
								continue;
							
							total_data[j] = tempSplit;
						}
					}
				} catch (JSONException e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
				}
			return total_data;
		}
	}

	/**
	 * Row count of the latest reply, or the Total value the server sent.
	 */
	private int total; // 每次获取数据的长度
	
	/**
	 * 得到开始查询的位置
	 * @return
	 */
	public int getStartIndex(){
		return this.startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Changing the codes changes both the query built by the code-list branches and the method
	 * chosen by getRequestMethod.
	 */
	public void setInnerCodes(String innerCodes){
		this.innerCodes = innerCodes;
	}
	public String getInnerCodes(){
		return this.innerCodes;
	}

	@Override
	public String getRequestMethod() {
		// Example: 51 comma-separated codes give POST, 50 give GET; with no codes only the
		// outside-market layout uses POST.
		String method = "GET";
		if (this.innerCodes != null) {
			String[] codesSplit = innerCodes.split(",");
			if (codesSplit.length > GET_ZXG_LIMIT) {
				method = "POST";
			}
		} else {
			if (requestID == R.string.COMMAND_LAYOUT_WAIPAN) {
				method = "POST";
			}
		}
		
		return method;
	}

}
