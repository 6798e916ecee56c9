package com.talrilia.spotdazong.network;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.DetailPackage;
import com.talrilia.spotdazong.com.data.request.NewsListPackage;
import com.talrilia.spotdazong.com.data.request.StockFqPackage;
import com.talrilia.spotdazong.com.data.request.TimeContentJsonPackage;

/**
 * 接口封装
 * 
 */
public class Network {
    public static final String STOCK_URL = "quote.wiapi.vendor.example";
    public static final String SECURITY_URL = "wiapi.vendor.example";
    public static final String WIAPI_URL = "wiapi.vendor.example";
    public static final String TEST_URL = "test.wiapi.vendor.example";
    public static final String FUTURES_URL = "ftquote.wiapi.vendor.example";
    public static final String FUTURES_GOODS_URL = "ftcn.wiapi.vendor.example";
    public static final String FUND_URL = "quote.wiapi.vendor.example";
    public static final String FUTURES_BOND_URL = "cffex.wiapi.vendor.example";
    public static final String HK_STOCK_URL = "hkquote.wiapi.vendor.example";
    public static final String DATA_URL = "commlist.hermes.vendor.example";
    public static final String MYGOODS_URL = "wiapi.vendor.example";
    public static final String LOGINANDREG_URL = "reg.vendor.example";
    public static final String TRADE_WIAPI_URL = "trade.m.vendor.example";

    /**
     * Host for the three news-list ids. The sort taken from the NewsListPackage becomes a path
     * segment between "/mobile/" and "/run_news_list.xhtml".
     */
    public static final String WAPSERVER_URL = "info.wiapi.vendor.example";
    public static final String LOG_URL = "app.utrack.vendor.example";
    public static final String NEWS_PUSH_URL = "mtrack.vendor.example";
    
    // 期货 部分行情接口根据不同交易所分不同地址
    public static final String FUTURE_QUOTE_URL = "ftcn.wiapi.vendor.example/shf/quotelist";
    /**
     * Unlike the hosts above, these constants carry host plus endpoint path, so processPackage
     * appends nothing after them. In proxy mode the proxy branches append the same path by hand,
     * so changing a path here needs the matching proxy branch changed too, or the two modes reach
     * different endpoints.
     */
    public static final String FUTURE_QUOTE_URL_ZJS = "cffex.wiapi.vendor.example/cffex/quotelist";
    public static final String FUTURE_RTIME_URL = "ftcn.wiapi.vendor.example/shf/minute";
    public static final String FUTURE_RTIME_URL_ZJS = "cffex.wiapi.vendor.example/cffex/minute";
    public static final String FUTURE_SORT_QUOTE_URL = "ftcn.wiapi.vendor.example/shf/sortlist";
    public static final String FUTURE_SORT_QUOTE_URL_ZJS = "cffex.wiapi.vendor.example/cffex/sortlist";
    public static final String FUTURE_QUANQIUGUZHI_URL ="global.wiapi.vendor.example/global_index/quotelist";
    public static final String FUTURE_WAIHUI_URL = "forex.wiapi.vendor.example/forex/quotelist";
    /**
     * Already ends in "/hq/wft.php"; the proxy branch of COMMAND_LAYOUT_WAIPAN appends that same
     * path after the proxy base.
     */
    public static final String FUTURE_WAIPAN_URL = "wiapi.vendor.example/hq/wft.php";
    //现货
    public static final String SPOT_RANKING_URL = "bocequote.wiapi.vendor.example";
    
	public static final String BLOG_URL = "t.vendor.example";

    // 策略会 / 跟单相关接口
    public static final String WNETAPI_URL = "api.a.vendor.example";
    /**
     * Payment host used by COMMAND_ZHIFU, COMMAND_SURENUM and COMMAND_UNIONPAY; the other strategy
     * and copy-order requests use WNETAPI_URL instead.
     */
    public static final String WNETZHIFU_URL = "wap.a.vendor.example";
    /**
     * Each of these paths begins with "/" and is appended straight after a host or the proxy base,
     * with no separator added in between. COPERTION_DETAIL and COPERTION_STRATEGYDETAIL hold the
     * same path, so COMMAND_DETAIL and COMMAND_STRATEGYDETAIL reach the same endpoint.
     */
    public static final String CRANK_URL = "/ranking/freeandtoprankinglist.xml";
    public static final String CRANK_URL2 = "/test_pay.ashx";
    public static final String CRANK_URL_CLCS = "/ranking/androidrankinglist.ashx";
    public static final String COPERTION_URL = "/deal/dealhistoryandreview.xml";
    public static final String COPERTION_SOMEONEORDER = "/user/usersubscribelist.ashx";
    public static final String COPERTION_DETAIL = "/strategy/strategydetail.xml";
    public static final String COPERTION_POSION = "/wap/userCcData.ashx";
    public static final String COPERTION_TRANSACTION = "/wap/dealDetail.ashx";
    public static final String COPERTION_ORDER = "/wap/userOrders.ashx";
    public static final String COPERTION_STRATEGYDETAIL = "/strategy/strategydetail.xml";
    public static final String COPERTION_STRATEGYLINE = "/wap/ImageForPrifitByUserId.ashx";
    public static final String RANKEMORE = "/ranking/rankinglist.xml";
    public static final String ZHIFU_URL = "/servlet/Trade";
    public static final String ORDERNUMBER_URL = "/wap/putorder.ashx";
    public static final String ORDERNUMBER_NUM = "/app_pay_info.jsp";
    public static final String ORDERNUMBER_FREE = "/wap/putFreeorder.ashx";
    public static final String ORDERNUMBER_ISORDER = "/wap/userIsDostrategy.ashx";
    public static final String CLH_PUSH = "/track/hcstock.php";
    public static final String CLH_UNIONPAY = "/unipay/SubmitOrder";
    public static final String CLH_LOCALIMG = "news.m.vendor.example/images/getimage.php";
    public static final String CLH_PROFIT = "/strategy/strategyyield_Outperform.ashx";
    public static final String CLH_EVALUE = "/strategy/strategydetailEvaluate.ashx";
    public static final String CLH_PROFITLAST = "/strategy/strategyyieldinfo_top3.ashx";
	
	/**
	 * Every proxy branch in processPackage writes this same text inline rather than reading this
	 * constant, so the constant and those literals are independent copies.
	 */
	public static final String CMWAP_PROXY = "http://10.0.0.172"; // cmwap代理服务

    /**
     * The setting that points every request at a server standing in for the app's hosts, e.g. "http://127.0.0.1:8080"
     * (system property spotdazong.server). Unset, requests go to the hosts above.
     */
    public static String serverBase = System.getProperty("spotdazong.server");

    /** The URL with its scheme and host replaced by {@link #serverBase} when that is set. */
    public static String toServer(String url) {
        return serverBase == null || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", serverBase);
    }

    /** k线请求所用的服务器：0 期货，1 中金所，2 现货 */
    public static int kLineIndex = 0;

    /** 明细/价格请求所用的服务器：0 现货，1 中金所 */
    public static int detailIndex = 0;

    /**
     * 组包
     * 
     * @param dataPackage
     */
    public static void processPackage(DataPackage dataPackage) throws Exception {
        // The id is compared against R.string resource constants, which must be compile-time
        // constants to serve as case labels. An id with no case falls to default, appends nothing,
        // and so fails the empty-URL check after the switch.
        int requestID = dataPackage.getRequestID();

        // Set only by the k-line cases, from the TimeContentJsonPackage, and read only there to
        // choose host, path and kLineIndex.
        String stockCode = null;
        String innerCode = null;
        // Each case writes the base first and then the endpoint path. Order matters because the
        // path is appended to whatever base the branch wrote. The buffer starts empty, and the
        // check after the switch relies on that.
        StringBuffer url = new StringBuffer();

        // Every case tests Utility.systemConnection against OPTION_NET_CMWAP_PROXY. In proxy mode
        // the URL is the proxy base plus the path only, with no real host in it; otherwise it is
        // scheme plus host constant plus path.
        switch (requestID) {
            // 资讯包
            case R.string.COMMAND_NEWS:
            case R.string.COMMAND_NEWS_PMD:
            case R.string.COMMAND_NEWS_JP:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WAPSERVER_URL);
                }
                // The news path is built after the base in both modes, so proxy and direct
                // requests carry the same "/mobile/<sort>/run_news_list.xhtml" path.
                url.append("/mobile/");
                // The package must be a NewsListPackage here or the cast throws
                // ClassCastException. With a sort of "abc", the direct URL ends in
                // "/mobile/abc/run_news_list.xhtml"; a null sort is appended as the text "null" by
                // StringBuffer.
                url.append(((NewsListPackage) dataPackage).getNewsSort());
                url.append("/run_news_list.xhtml");
                break;

            case R.string.COMMAND_LAYOUT_ZLHY:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    // FUTURE_QUOTE_URL already ends in "/shf/quotelist", so the direct branch
                    // appends no path while the proxy branch appends it explicitly; both yield the
                    // same path.
                    url.append("/shf/quotelist");
                } else {
                    url.append("http://").append(FUTURE_QUOTE_URL);
                }

                break;
            // These four layout ids produce exactly the same URL, the shf sortlist endpoint.
            case R.string.COMMAND_LAYOUT_ZDPH:
            case R.string.COMMAND_LAYOUT_DSS:
            case R.string.COMMAND_LAYOUT_SQS:
            case R.string.COMMAND_LAYOUT_ZSS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    // Same split as the quote list: the direct constant carries "/shf/sortlist",
                    // so only the proxy branch appends it.
                    url.append("/shf/sortlist");
                } else {
                    url.append("http://").append(FUTURE_SORT_QUOTE_URL);
                }

                break;
            // Builds the same URL as COMMAND_LAYOUT_ZLHY above.
            case R.string.COMMAND_LAYOUT_ZXG:
            case R.string.COMMAND_LAYOUT_RT_QUOTE:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/shf/quotelist");
                } else {
                    url.append("http://").append(FUTURE_QUOTE_URL);
                }

                break;

            // The path is appended after the if/else, so it follows either base.
            case R.string.COMMAND_LAYOUT_YYG:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/shakestock");

                break;

            // Search goes to the quote host STOCK_URL, not to the futures hosts used by most
            // layout ids.
            case R.string.COMMAND_LAYOUT_SEARCH:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/query");

                break;
            // Both real-time ids build the shf minute URL on the futures goods host in direct
            // mode.
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_GOLD_SILVER_RT:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    // Only the proxy branch needs this path, because FUTURE_RTIME_URL already ends
                    // with it.
                    url.append("/shf/minute");
                } else {
                    url.append("http://").append(FUTURE_RTIME_URL);
                }

                break;
            // Index share data comes from STOCK_URL under the /v3 path family.
            case R.string.COMMAND_LAYOUT_RT_ZS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/markShare");

                break;
            // All ten k-line ids, from minute to year, build the same URL. Host and path depend
            // only on the codes in the package, never on the period.
            case R.string.COMMAND_LAYOUT_KLINE:
            case R.string.COMMAND_KL_MIN:
            case R.string.COMMAND_KL_FIVE_MIN:
            case R.string.COMMAND_KL_FIFTEEN_MIN:
            case R.string.COMMAND_KL_THIRTY_MIN:
            case R.string.COMMAND_KL_HOUR:
            case R.string.COMMAND_KL_WEEK:
            case R.string.COMMAND_KL_MONTH:
            case R.string.COMMAND_KL_SEASON:
            case R.string.COMMAND_KL_YEAR:
                // Every k-line id must carry a TimeContentJsonPackage or the cast throws. Either
                // code may be null; a null code just fails its prefix test and falls to the next
                // choice.
                TimeContentJsonPackage pack = (TimeContentJsonPackage) dataPackage;
                stockCode = pack.getStockCode();
                innerCode = pack.getInnerCode();

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                	// In proxy mode only the base changes. The path and kLineIndex below are still
                	// set from the codes, so getUrl reports the same host whether or not the proxy
                	// was used.
                	url.append("http://10.0.0.172");
				} else {
					// The inner-code test ignores case and is checked first, so it wins over the
					// stock code. An inner code "boce01" with stock code "IF1406" still goes to
					// SPOT_RANKING_URL.
					if (innerCode !=null && innerCode.toUpperCase().startsWith("BOCE")) {
						url.append("http://").append(SPOT_RANKING_URL);
					} else {
						// The stock-code test is case-sensitive. "TF1409" or "IF1406" picks
						// FUTURES_BOND_URL, while "if1406" or "CU1409" fall through to
						// FUTURES_GOODS_URL.
						if (stockCode !=null && (stockCode.startsWith("TF") || stockCode.startsWith("IF"))) {
							url.append("http://").append(FUTURES_BOND_URL);
						} else {
							url.append("http://").append(FUTURES_GOODS_URL);
						}
					}
				}
                // Repeats the host tests so that path and index always agree with the host chosen
                // above: 2 goes with /boce/kline, 1 with /cffex/kline and 0 with /shf/kline.
                // getUrl maps these same numbers back to hosts, so renumbering here requires the
                // same change in getUrl.
                if (innerCode !=null && innerCode.toUpperCase().startsWith("BOCE")) {
            		// kLineIndex is a static shared by all calls, so it always reflects the most
            		// recent k-line request built here, whichever screen made it.
            		kLineIndex = 2;
            		url.append("/boce/kline");
            	} else {
            		if (stockCode !=null && (stockCode.startsWith("TF") || stockCode.startsWith("IF"))) {
    					kLineIndex = 1;
    					url.append("/cffex/kline");
            		} else {
            			kLineIndex = 0;
            			url.append("/shf/kline");
            		}
            	}
                break;
            // Order-book data for stocks comes from /v3/fiveDish on STOCK_URL. COMMAND_FUND_OFFER
            // builds the same URL.
            case R.string.COMMAND_STOCK_OFFER:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/fiveDish");

                break;
            case R.string.COMMAND_LOGIN:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("https://").append(LOGINANDREG_URL);
                }
                url.append("/wapreg/login.aspx");
                break;
            // Registration follows the same https and proxy split as login, on the same host.
            case R.string.COMMAND_REG:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("https://").append(LOGINANDREG_URL);
                }
                url.append("/vendorclient/regformobile2013.aspx");
                break;
            // The older watch-list ids use the ft paths on WIAPI_URL; the ids ending in "_"
            // further down use the stock portfolio paths instead.
            case R.string.COMMAND_GET_MYGOODS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/ft/ftlist.php");

                break;

            // ADD and DEL build the identical URL "/ft/ftdata.php", so the URL alone does not tell
            // the server which of the two was asked.
            case R.string.COMMAND_ADD_MYGOODS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/").append("ft/ftdata.php");

                break;

            case R.string.COMMAND_DEL_MYGOODS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/").append("ft/ftdata.php");

                break;
            // Here the path is appended inside each branch rather than after the if/else; the
            // result is the same "/feedback" in both modes.
            case R.string.COMMAND_FEEDBACK:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/feedback");
                } else {
                    url.append("http://").append(WIAPI_URL).append("/feedback");
                }
                break;

            // The version-check URL is built the same way as feedback, with the path written
            // inside each branch.
            case R.string.COMMAND_SOFT_UPDATE:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/version");
                } else {
                    url.append("http://").append(WIAPI_URL).append("/version");
                }

                break;

            // Builds the same "/v3/select" URL on STOCK_URL as COMMAND_PMD_MARK.
            case R.string.COMMAND_LAYOUT_ZJLL:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/select");
                break;
            // FUTURE_WAIPAN_URL already contains "/hq/wft.php", so only the proxy branch appends
            // it.
            case R.string.COMMAND_LAYOUT_WAIPAN:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/hq/wft.php");
                } else {
                    url.append("http://").append(FUTURE_WAIPAN_URL);
                }
                break;

            // Fund-flow content is a PHP endpoint on WIAPI_URL, appended after either base.
            case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/stock/vol.php");

                break;
            // Both report-content ids share "/news/getreport.php".
            case R.string.COMMAND_LAYOUT_REPORTCONTENT:
            case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/news/getreport.php");
                break;
            // Downloads the gzip "sub.txt.gz" file from the shf data folder. The spot version,
            // COMMAND_LAYOUT_SPOT_LOCALSEARCH, reads the same file name from the boce folder.
            case R.string.COMMAND_LAYOUT_LOCALSEARCH:

                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/shf/");
                url.append("sub.txt.gz");

                break;
            // Hong Kong data uses the "/v2/servlet" path family on HK_STOCK_URL rather than the
            // "/v3" paths on STOCK_URL.
            case R.string.COMMAND_HK_RT_ZS:
                // 港股指数
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(HK_STOCK_URL);
                }
                url.append("/v2/servlet/markShare");
                break;
            // These four layout ids, and the fund and bond classification ids further down, all
            // share "/v3/riseFall" on STOCK_URL.
            case R.string.COMMAND_LAYOUT_HSB:
            case R.string.COMMAND_LAYOUT_HB:
            case R.string.COMMAND_LAYOUT_SB:
            case R.string.COMMAND_LAYOUT_CHENGFEN:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/riseFall");
                break;
            // Hong Kong order book, on the same /v2/servlet family as the Hong Kong index.
            case R.string.COMMAND_HK_STOCK_OFFER:
                // 港股盘口
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(HK_STOCK_URL);
                }
                url.append("/v2/servlet/fiveDish");
                break;
            // FUTURE_RTIME_URL_ZJS already ends in "/cffex/minute", so only the proxy branch
            // appends the path.
            case R.string.COMMAND_INDEX_FUTURES_RT:
                // 股指期货走势图标签
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/cffex/minute");
                } else {
                    url.append("http://").append(FUTURE_RTIME_URL_ZJS);
                }
                break;
            // Uses the cffex sort list, the counterpart of the shf sort list used by
            // COMMAND_LAYOUT_ZDPH and its group.
            case R.string.COMMAND_LAYOUT_ZJS:
                // 股指期货切换股票期货页面的页
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/cffex/sortlist");
                } else {
                    url.append("http://").append(FUTURE_SORT_QUOTE_URL_ZJS);
                }
                break;
            // Futures order book comes from FUTURES_URL, a different host from the ftcn and cffex
            // hosts used for futures quotes.
            case R.string.COMMAND_STOCKFUTURES_OFFER:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(FUTURES_URL);
                }
                url.append("/v2/futureFiveDish");
                break;
            // Same URL as COMMAND_LAYOUT_ZJLL.
            case R.string.COMMAND_PMD_MARK:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/select");
                break;

            // Report list; the report body comes from "/news/getreport.php" under
            // COMMAND_LAYOUT_REPORTCONTENT.
            case R.string.COMMAND_LAYOUT_REPORT:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/news/reportlist.php");
                break;
            // The only request built on LOG_URL.
            case R.string.COMMAND_USERANALYSIS:
                // 用户统计
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(LOG_URL);
                }
                url.append("/mobile/log.aspx");

                break;
            // Requests a user key from WIAPI_URL.
            case R.string.COMMAND_USERID_REQUEST:
                // 用户ID申请
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/userkey");

                break;
            // Stock news list; the article body uses "/news/getcont.php" below.
            case R.string.COMMAND_STOCK_NEWS:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/news/getnlv2.php");

                break;
            // Both content ids share one endpoint.
            case R.string.COMMAND_STOCK_NEWSCONTENT:
            case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/news/getcont.php");
                break;

            // The watch-list news, notice and report ids use the "/search/" paths on WIAPI_URL.
            case R.string.COMMAND_MYSTOCK_NEWS:
                // 自选股相关新闻
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/stocknews.php");
                break;

            // Notice list for watched stocks; the notice body is fetched separately from
            // "/search/getstocknotice.php".
            case R.string.COMMAND_MYSTOCK_NOTICE:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/stocknotice.php");
                break;

            // Report list for watched stocks, on the same "/search/" family.
            case R.string.COMMAND_MYSTOCK_REPORT:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/stockreport.php");
                break;

            // The notice body pairs with the list from COMMAND_MYSTOCK_NOTICE.
            case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
                // 自选股公告内容
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/getstocknotice.php");
                break;
            // The package must be a StockFqPackage. Its inner code becomes the file name, so an
            // inner code "X1" ends the URL with "/allocate/X1.txt". A null inner code becomes
            // "null.txt" through string concatenation.
            case R.string.COMMAND_STOCK_FQ:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/shf/");
                url.append("/allocate/" + ((StockFqPackage) dataPackage).getInnerCode() + ".txt");

                break;
            // "all.txt.gz" is the full shf list, while COMMAND_LAYOUT_LOCALSEARCH fetches
            // "sub.txt.gz" from the same folder.
            case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/shf/");
                url.append("all.txt.gz");
                break;
            // The news-push and collection ids both go to NEWS_PUSH_URL under "/track/", with
            // different scripts.
            case R.string.COMMAND_NEWS_PUSH:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(NEWS_PUSH_URL);
                }
                url.append("/track/hstock.php");
                break;

            // Collection tracking uses "gstock.php", next to the news push's "hstock.php".
            case R.string.COMMAND_PUSH_COLLECT:
                // 收藏的服务器地址
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(NEWS_PUSH_URL);
                }
                url.append("/track/gstock.php");
                break;
            // Both ids build the same ranking URL from CRANK_URL.
            case R.string.COMMAND_COPERTION:
            case R.string.COMMAND_COPERTION_OP:
                // 第一个页面请求和股票行情切换页面请求
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(CRANK_URL);
                break;
            // Hot orders use the android ranking list rather than the free-and-top list above.
            case R.string.COMMAND_COPERTIONHOT:
                // 最热晒单
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(CRANK_URL_CLCS);
                break;
            // All three ids share the deal history and review path.
            case R.string.COMMAND_COPERTIONAll:
            case R.string.COMMAND_COPERTIONAll_ST:
            case R.string.COMMAND_COPERTIONAll_ST_TT:
                // 所有晒单
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_URL);
                break;
            // Both ids share the user subscribe list path.
            case R.string.COMMAND_MYORDER:
            case R.string.COMMAND_MYORDER_OR:
                // 3我跟的单
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_SOMEONEORDER);
                break;
            // COPERTION_DETAIL equals COPERTION_STRATEGYDETAIL, so this URL is the same as the one
            // for COMMAND_STRATEGYDETAIL.
            case R.string.COMMAND_DETAIL:
                // 4战绩详情
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_DETAIL);
                break;
            // Positions come from a "/wap/" handler on WNETAPI_URL.
            case R.string.COMMAND_POSITION:
                // 5持仓
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_POSION);
                break;
            // Transaction detail, also a "/wap/" handler.
            case R.string.COMMAND_TRANSIACTION:
                // 6成交详情
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_TRANSACTION);
                break;
            // Both order-management ids share the user orders path.
            case R.string.COMMAND_ORDERMANAGER:
            case R.string.COMMAND_ORDERMANAGER_MA:
                // 7订单管理
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_ORDER);
                break;
            // Same path text as COMMAND_DETAIL above.
            case R.string.COMMAND_STRATEGYDETAIL:
                // 8策略详情
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_STRATEGYDETAIL);
                break;
            // Profit-curve image data on WNETAPI_URL.
            case R.string.COMMAND_STRATEGYDLINE:
                // 9收益率曲线
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(COPERTION_STRATEGYLINE);
                break;
            // The "more" ranking list uses rankinglist.xml rather than the free-and-top list.
            case R.string.COMMAND_COPERTIONMORE:
                // 排行榜更多
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(RANKEMORE);
                break;
            // Payment goes to WNETZHIFU_URL, not WNETAPI_URL.
            case R.string.COMMAND_ZHIFU:
                // 支付方式
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETZHIFU_URL);
                }
                url.append(ZHIFU_URL);
                break;
            // Order placement is on WNETAPI_URL, while the confirmation in COMMAND_SURENUM goes to
            // the payment host.
            case R.string.COMMAND_ORDERNUMBER:
                // 订单信息
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(ORDERNUMBER_URL);
                break;
            // Order confirmation uses the payment host with ORDERNUMBER_NUM.
            case R.string.COMMAND_SURENUM:
                // 确定订单是否得到
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETZHIFU_URL);
                }
                url.append(ORDERNUMBER_NUM);
                break;
            // Free orders use their own "/wap/" handler on WNETAPI_URL.
            case R.string.COMMAND_FREEORDER:
                // 免费订单
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(ORDERNUMBER_FREE);
                break;
            // Checks copy-order status on WNETAPI_URL.
            case R.string.COMMAND_ISORDER:
                // 是否跟单
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(ORDERNUMBER_ISORDER);
                break;
            // Push events use "/mtrack/track" on NEWS_PUSH_URL.
            case R.string.COMMAND_PUSHEVENT:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(NEWS_PUSH_URL);
                }
                url.append("/mtrack/track");
                break;

            // Strategy push uses CLH_PUSH on the same push host.
            case R.string.COMMAND_CLHPUSH:// 策略会
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(NEWS_PUSH_URL);
                }
                url.append(CLH_PUSH);
                break;

            // Union payment is built on WNETZHIFU_URL; getUrl has no case for this id and returns
            // null for it.
            case R.string.COMMAND_UNIONPAY:
                // 银联支付
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETZHIFU_URL);
                }
                url.append(CLH_UNIONPAY);
                break;
                
            // Each branch ends with its own break, so nothing is appended after the if/else. The
            // proxy path is the path part of CLH_LOCALIMG.
            case R.string.COMMAND_UNLOGINIMG:
                // 下载图片
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/images/getimage.php");
                    break;
                } else {
                    url.append("http://").append(CLH_LOCALIMG);
                    break;
                }               
                
            // Strategy yield data on WNETAPI_URL.
            case R.string.COMMAND_PROFIT:
                // 策略会收益率
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(CLH_PROFIT);
                break;
            // Evaluation data on WNETAPI_URL.
            case R.string.COMMAND_EVALUATION:
                // 评价
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(CLH_EVALUE);
                break;
            // Push registration uses "/track/aspot.php" on NEWS_PUSH_URL.
            case R.string.COMMAND_NEWS_HUAWEI_REGISTER:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(NEWS_PUSH_URL);
                }
                url.append("/track/aspot.php");
                break;
            // Top-three yield info on WNETAPI_URL.
            case R.string.COMMAND_LASTMOTH:
                // 利润卫士 近3个月盈利排行
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WNETAPI_URL);
                }
                url.append(CLH_PROFITLAST);
                break;
            // The fund ids use "/search/" paths for news and notice lists and "/fund/" paths for
            // notice content, company, manager, gains and dividends, all on WIAPI_URL.
            case R.string.COMMAND_FUND_NEWS:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/fundnews.php");
                break;
                
            case R.string.COMMAND_FUND_NOTICE:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/search/fundnotice.php");
                break;
                
            // The notice body is under "/fund/", not "/search/" like the fund notice list.
            case R.string.COMMAND_FUND_NOTICECONTENT:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/fund/notice.php");
                break;
                
            // Fund company data on WIAPI_URL.
            case R.string.COMMAND_FUND_GS:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/fund/fundgs.php");
                break;
                
            // Fund manager data on WIAPI_URL.
            case R.string.COMMAND_FUND_MANAGER:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/fund/fundmgr.php");
                break;
                
            // Fund gains data on WIAPI_URL.
            case R.string.COMMAND_FUND_GAINS:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/fund/fundga.php");
                break;
            // Fund dividend data on WIAPI_URL.
            case R.string.COMMAND_FUND_DIVIDENT:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/fund/dividend.php");
                break;
            // Open and closed funds and four bond categories all build the same "/v3/riseFall" URL
            // as the stock layouts above.
            case R.string.COMMAND_FUND_OPEN:
            case R.string.COMMAND_FUND_CLOSE:
            case R.string.COMMAND_BOND_COUNTRY:
            case R.string.COMMAND_BOND_ENTERPRISE:
            case R.string.COMMAND_BOND_FINANCE:
            case R.string.COMMAND_BOND_CONVERT:
                // 基金分类和债券分类的地址
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/riseFall");
                break;
            // Fund real-time data uses "/v3/stockShare", while index real-time data uses
            // "/v3/markShare".
            case R.string.COMMAND_FUND_RT:
                // 基金走势地址
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                }
                url.append("/v3/stockShare");
                break;
            // Same URL as COMMAND_STOCK_OFFER.
            case R.string.COMMAND_FUND_OFFER:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(STOCK_URL);
                    
                }
            url.append("/v3/fiveDish");
                break;
            // The bond ids use "/bond/" paths for info, use of funds and fund holdings, and
            // "/search/" paths for notices, all on WIAPI_URL.
            case R.string.COMMAND_BOND_INFO:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/bond/bondinfo.php");
                break;
            // Bond use-of-funds data on WIAPI_URL.
            case R.string.COMMAND_BOND_USE:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/bond/bondaf.php");
                break;
            // Bond fund-holding data on WIAPI_URL.
            case R.string.COMMAND_BOND_FUNDPOSITION:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/bond/bondhb.php");
                break;
            // Bond notice list; the body comes from COMMAND_BOND_NOTICECONTENT.
            case R.string.COMMAND_BOND_NOTICE:
                // 公告列表
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/search/bondnotice.php");
                break;
            // Bond notice body, paired with the list above.
            case R.string.COMMAND_BOND_NOTICECONTENT:
                // 公告内容
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/search/getbondnotice.php");
                break;
            // The portfolio ids ending in "_" use separate get, add and edit scripts, unlike the
            // older ft ids, which share one script for add and delete.
            case R.string.COMMAND_GET_MYGOODS_:
                // 获取自选数据
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/stock/portfolio.php");
                break;
            // Adding to the portfolio uses its own script.
            case R.string.COMMAND_ADD_MYGOODS_:
                // 增加自选数据
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/stock/portfolio_add.php");
                break;
            // Deletion goes to the edit script.
            case R.string.COMMAND_DEL_MYGOODS_:
                // 删除自选数据
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/stock/portfolio_edit.php");
                break;
            // Broker, platform and package info come from TRADE_WIAPI_URL under "/cpi/".
            case R.string.COMMAND_TRADE_BROKER:
                // 券商信息地址
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(TRADE_WIAPI_URL);
                    
                }
            url.append("/cpi/broker.php");
                break;
            // Platform data from the trade host.
            case R.string.COMMAND_TRADE_DOWN:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(TRADE_WIAPI_URL);
                    
                }
            url.append("/cpi/platform.php");
                break;
            // Package info from the trade host.
            case R.string.COMMAND_TRADE_PKGINFO:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(TRADE_WIAPI_URL);
                    
                }
            url.append("/cpi/treaty.php");
                break;
            // The version and phone ids use "/cpi/ft/" on WIAPI_URL, not the trade host used by
            // the three ids above.
            case R.string.COMMAND_TRADE_UPDATETIME:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/cpi/ft/version.php");
                break;
            // Futures phone data, on the same "/cpi/ft/" path family.
            case R.string.COMMAND_TRADE_PHONE:
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                    
                }
            url.append("/cpi/ft/futurestel.php");
                break;
            // Clearing the watch list uses an ".aspx" script on WIAPI_URL, appended as "/" plus
            // the file name.
            case R.string.COMMAND_DELALL_MYGOODS:

                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/").append("clearmystock.aspx");

                break;
            // FUTURE_QUANQIUGUZHI_URL carries its own host and path, so only the proxy branch
            // appends "/global_index/quotelist".
            case R.string.COMMAND_LAYOUT_QUANQIUGUZHI:
                // 全球股指接口
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/global_index/quotelist");
                } else {
                    url.append("http://").append(FUTURE_QUANQIUGUZHI_URL);
                }
                break;
            // Same pattern for forex: the constant holds host and path, and the proxy branch
            // appends the path.
            case R.string.COMMAND_LAYOUT_WAIHUI:
                // 外汇接口
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/forex/quotelist");
                } else {
                    url.append("http://").append(FUTURE_WAIHUI_URL);
                }
                break;
            // Cffex quote list; the direct constant already includes "/cffex/quotelist".
            case R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS:
                // 金融行情
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                    url.append("/cffex/quotelist");
                } else {
                    url.append("http://").append(FUTURE_QUOTE_URL_ZJS);
                }
                break;
            case R.string.COMMAND_LAYOUT_DETAIL:
                // 明细
                DetailPackage dPack1 = (DetailPackage) dataPackage;
                // The package must be a DetailPackage. A null stock code skips the prefix tests
                // and goes down the spot route.
                String tempStockCode1 = dPack1.getStockCode();
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                	// The case-sensitive TF/IF prefix picks FUTURES_BOND_URL, and anything else
                	// picks SPOT_RANKING_URL. For example, "IF1406" goes to the bond host with
                	// "/cffex/deal" and detailIndex 1, while "AG01" goes to the spot host with
                	// "/boce/deal" and detailIndex 0.
                	if (tempStockCode1 != null && (tempStockCode1.startsWith("TF") || tempStockCode1.startsWith("IF"))) {
    					url.append("http://").append(FUTURES_BOND_URL);
    				} else {
    					url.append("http://").append(SPOT_RANKING_URL);
    				}
                }
                // Repeats the test so path and index match the chosen host. detailIndex is shared
                // with COMMAND_LAYOUT_PRICE, so whichever of the two ran last decides what getUrl
                // returns for both ids.
                if (tempStockCode1 != null && (tempStockCode1.startsWith("TF") || tempStockCode1.startsWith("IF"))) {
					detailIndex = 1;
					url.append("/cffex/deal");
				} else {
					detailIndex = 0;
					url.append("/boce/deal");
				}
                break;
            case R.string.COMMAND_LAYOUT_PRICE:
                // 现货标签2的价格变化表格data
                DetailPackage dPack = (DetailPackage) dataPackage;
                // Same DetailPackage cast and null handling as COMMAND_LAYOUT_DETAIL.
                String tempStockCode = dPack.getStockCode();
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    // Same host choice as the detail case: TF/IF codes go to the bond host, and
                    // all other codes, including null, go to the spot host.
                    if (tempStockCode != null && (tempStockCode.startsWith("TF") || tempStockCode.startsWith("IF"))) {
    					url.append("http://").append(FUTURES_BOND_URL);
    				} else {
    					url.append("http://").append(SPOT_RANKING_URL);
    				}
                }
                // A non-TF/IF code ends in "/boce/quotelist" on SPOT_RANKING_URL, the same URL
                // that COMMAND_LAYOUT_RT_QUOTE_BOCE builds.
                if (tempStockCode != null && (tempStockCode.startsWith("TF") || tempStockCode.startsWith("IF"))) {
					detailIndex = 1;
					url.append("/cffex/quotelist");
				} else {
					detailIndex = 0;
					url.append("/boce/quotelist");
				}
                break;
            // Main-contract data is the gzip "custom.txt.gz" file from the shf data folder.
            case R.string.COMMAND_ZHULIHEYUE:
                // 主力合约
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/shf/").append("custom.txt.gz");
                break;
            // A plain text file on WIAPI_URL.
            case R.string.COMMAND_BISHOU:
                // 期货笔手
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/ft/ftu.txt");
                break;
            // Spot ranking uses "/boce/sortlist" on SPOT_RANKING_URL.
            case R.string.COMMAND_LAYOUT_BOHAIXIANHUO:
                // 现货排行
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(SPOT_RANKING_URL);
                }
                url.append("/boce/sortlist");
                break;
            // Metal quotes on WIAPI_URL.
            case R.string.COMMAND_GOLD_REQUEST:
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(WIAPI_URL);
                }
                url.append("/hq/metal.php");
                break;
            // Both ids build the boce quote list on SPOT_RANKING_URL.
            case R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE:
            case R.string.COMMAND_LAYOUT_BOCE_ZXG:
            	// 现货 BOCE行情 
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(SPOT_RANKING_URL);
                }
                url.append("/boce/quotelist");
                break;
                
            // Boce time-sharing data, the spot counterpart of the shf and cffex minute endpoints.
            case R.string.COMMAND_LAYOUT_RT_BOCE:
            	// 现货 BOCE分时走势
                // 组请求URL
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(SPOT_RANKING_URL);
                }
                url.append("/boce/minute");
                break;
            // The full spot list, read from the boce data folder rather than shf.
            case R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL:
            	// 现货 导入数据
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/boce/");
                url.append("all.txt.gz");
                break;
            // The spot subset file, paired with the full list above.
            case R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH:
            	//附加请求
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
                    url.append("http://10.0.0.172");
                } else {
                    url.append("http://").append(DATA_URL);
                }
                url.append("/download/boce/");
                url.append("sub.txt.gz");
                break;
            // This id appends one fixed absolute URL without testing the connection type, so it
            // never goes through the proxy base.
            case R.string.COMMAND_ROLLING_PIC:
                //rolling pic
            	url.append("http://165.vendor.example/spotapp/Interface/TopImg.aspx"); 
                break;
            default:
                break;
        }
        // The default case and any case that appends nothing leave the buffer empty. This check
        // turns that into an exception, and no request is sent.
        if (CommonUtils.isNull(url.toString().trim())) {
            // The id appears in hex, so an id 0x7f0b0012 gives "error request 0x7f0b0012".
            throw new Exception("error request 0x" + Integer.toHexString(requestID));
        }

        // A new HttpClient is created on every call; apart from kLineIndex and detailIndex,
        // nothing from one request is kept in this class.
        HttpClient httpClient = new HttpClient();
        // The method must equal "GET" exactly. Any other value, including null, takes the POST
        // branch, because "GET".equals(null) is false.
        if ("GET".equals(dataPackage.getRequestMethod())) {
            if(dataPackage.getRequestID()==R.string.COMMAND_LOGIN||dataPackage.getRequestID()==R.string.COMMAND_REG){ //有登录或者注册接口的时候走https
                if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
                    httpClient.httpGet(url.toString(), dataPackage);
                }else{
                    httpClient.httpsGet(url.toString(), dataPackage);
                }
            }else{
                httpClient.httpGet(url.toString(), dataPackage);
            }
        } else {
            httpClient.httpPost(url.toString(), dataPackage);
        }
    }
    /**
     * 返回当前请求对应的url域名地址
     * .
     * 
     * @param requestID
     * @return
     */
    public static String getUrl(int requestID) {
        // Returns the text of a host constant without a scheme, or null when no case matches, for
        // example COMMAND_ROLLING_PIC or COMMAND_UNIONPAY. The mapping is kept apart from
        // processPackage, so a new endpoint there needs its own case here for this lookup to find
        // it.
        String url = null;
        switch (requestID) {
        
            // 资讯相关的请求URL
            case R.string.COMMAND_NEWS:
            case R.string.COMMAND_NEWS_PMD:
            case R.string.COMMAND_NEWS_JP:
                // News ids map to the host whose "/mobile/" paths processPackage uses.
                url = WAPSERVER_URL;
                break;
            case R.string.COMMAND_LAYOUT_ZLHY:
            case R.string.COMMAND_LAYOUT_ZXG:
                // FUTURES_GOODS_URL is the host part of the FUTURE_QUOTE_URL these ids are built
                // on.
                url = FUTURES_GOODS_URL;
            	break;
            case R.string.COMMAND_PMD_MARK:
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_LAYOUT_ZDPH:
            case R.string.COMMAND_LAYOUT_DSS:
            case R.string.COMMAND_LAYOUT_SQS:
            case R.string.COMMAND_LAYOUT_ZSS:
            case R.string.COMMAND_LAYOUT_ZJS:
            	// Unlike most cases, this value holds a path as well as a host.
            	url =  FUTURE_SORT_QUOTE_URL;
            	break;
            case R.string.COMMAND_LAYOUT_ZJLL:
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_LAYOUT_YYG:
                url = WIAPI_URL;
            	break;
            case R.string.COMMAND_LAYOUT_SEARCH:
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_LAYOUT_RT:
                url = FUTURES_GOODS_URL;
            	break;
            case R.string.COMMAND_LAYOUT_RT_ZS:
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_LAYOUT_KLINE:
            case R.string.COMMAND_KL_MIN:
            case R.string.COMMAND_KL_FIVE_MIN:
            case R.string.COMMAND_KL_FIFTEEN_MIN:
            case R.string.COMMAND_KL_THIRTY_MIN:
            case R.string.COMMAND_KL_HOUR:
            case R.string.COMMAND_KL_WEEK:
            case R.string.COMMAND_KL_MONTH:
            case R.string.COMMAND_KL_SEASON:
            case R.string.COMMAND_KL_YEAR:
            	// Reads the kLineIndex written by the most recent k-line request in
            	// processPackage. Before any such request it is 0, which gives FUTURES_GOODS_URL.
            	// After a "TF1409" request it is 1, which gives FUTURES_BOND_URL.
            	if(kLineIndex == 1){
            		url =  FUTURES_BOND_URL;
            	} else if (kLineIndex == 2){
            		url = SPOT_RANKING_URL;
            	} else{
            		url = FUTURES_GOODS_URL;
            	}
            	break;
            case R.string.COMMAND_STOCK_OFFER:
                url = STOCK_URL;
            	break;
            // Login and registration share one host.
            case R.string.COMMAND_LOGIN:
            case R.string.COMMAND_REG:
                url = LOGINANDREG_URL;
            	break;
            case R.string.COMMAND_GET_MYGOODS:
            case R.string.COMMAND_ADD_MYGOODS:
            case R.string.COMMAND_DEL_MYGOODS:
            case R.string.COMMAND_FEEDBACK:
            case R.string.COMMAND_SOFT_UPDATE:
            case R.string.COMMAND_LAYOUT_WAIPAN:
            case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
            case R.string.COMMAND_LAYOUT_REPORTCONTENT:
            case R.string.COMMAND_LAYOUT_REPORT:
                // All these ids map to WIAPI_URL.
                url = WIAPI_URL;
            	break;
            case R.string.COMMAND_LAYOUT_LOCALSEARCH:
            case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
            case R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL:
            case R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH:
                // All four download ids map to DATA_URL, whichever folder their path uses.
                url = DATA_URL;
            	break;
            case R.string.COMMAND_GOLD_SILVER_RT:
            case R.string.COMMAND_HK_RT_ZS:
            case R.string.COMMAND_HK_STOCK_OFFER:
                // All three ids map to HK_STOCK_URL.
                url = HK_STOCK_URL;
            	break;
            case R.string.COMMAND_LAYOUT_HSB:
            case R.string.COMMAND_LAYOUT_HB:
            case R.string.COMMAND_LAYOUT_SB:
            case R.string.COMMAND_LAYOUT_CHENGFEN:
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_INDEX_FUTURES_RT:
            case R.string.COMMAND_STOCKFUTURES_OFFER:
                // Both ids map to FUTURES_URL.
                url = FUTURES_URL;
            	break;
            case R.string.COMMAND_USERANALYSIS:
                // User statistics map to LOG_URL.
                url = LOG_URL;
            	break;
            case R.string.COMMAND_USERID_REQUEST:
            case R.string.COMMAND_STOCK_NEWS:
            case R.string.COMMAND_STOCK_NEWSCONTENT:
            case R.string.COMMAND_MYSTOCK_NEWS:
            case R.string.COMMAND_MYSTOCK_NOTICE:
            case R.string.COMMAND_MYSTOCK_REPORT:
            case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
            case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
            case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
                // The user key, stock news and watch-list ids share WIAPI_URL.
                url = WIAPI_URL;
            	break;
            case R.string.COMMAND_STOCK_FQ:
                // The allocation download maps to DATA_URL.
                url = DATA_URL;
            	break;
            case R.string.COMMAND_NEWS_PUSH:
            case R.string.COMMAND_PUSH_COLLECT:
                // Push ids map to NEWS_PUSH_URL.
                url = NEWS_PUSH_URL;
            	break;
            case R.string.COMMAND_COPERTION:
            case R.string.COMMAND_COPERTIONHOT:
            case R.string.COMMAND_COPERTIONAll:
            case R.string.COMMAND_MYORDER:
            case R.string.COMMAND_DETAIL:
            case R.string.COMMAND_POSITION:
            case R.string.COMMAND_TRANSIACTION:
            case R.string.COMMAND_ORDERMANAGER:
            case R.string.COMMAND_STRATEGYDETAIL:
            case R.string.COMMAND_STRATEGYDLINE:
            case R.string.COMMAND_COPERTIONMORE:
            case R.string.COMMAND_ORDERNUMBER:
            case R.string.COMMAND_FREEORDER:
            case R.string.COMMAND_ISORDER:
            case R.string.COMMAND_PROFIT:
            case R.string.COMMAND_EVALUATION:
            case R.string.COMMAND_MYORDER_OR:
            case R.string.COMMAND_ORDERMANAGER_MA:
            case R.string.COMMAND_COPERTION_OP:
            case R.string.COMMAND_LASTMOTH:
                // All strategy and copy-order ids listed here map to WNETAPI_URL.
                url = WNETAPI_URL;
            	break;
    
            case R.string.COMMAND_ZHIFU:
            case R.string.COMMAND_SURENUM:
                // The payment ids map to WNETZHIFU_URL.
                url = WNETZHIFU_URL;
            	break;
            case R.string.COMMAND_PUSHEVENT:
            	url = NEWS_PUSH_URL;
            	break;
            case R.string.COMMAND_CLHPUSH:
            	url = NEWS_PUSH_URL;
            	break;    
            case R.string.COMMAND_NEWS_HUAWEI_REGISTER:
                url = TEST_URL;
            	break;
            case R.string.COMMAND_FUND_NEWS:
            case R.string.COMMAND_FUND_NOTICE:
            case R.string.COMMAND_FUND_NOTICECONTENT:
            case R.string.COMMAND_FUND_GS:
            case R.string.COMMAND_FUND_MANAGER:
            case R.string.COMMAND_FUND_GAINS:
            case R.string.COMMAND_FUND_DIVIDENT:
                url = WIAPI_URL;
            	break;
            case R.string.COMMAND_FUND_OPEN:
            case R.string.COMMAND_FUND_CLOSE:
            case R.string.COMMAND_BOND_COUNTRY:
            case R.string.COMMAND_BOND_ENTERPRISE:
            case R.string.COMMAND_BOND_FINANCE:
            case R.string.COMMAND_BOND_CONVERT:
            case R.string.COMMAND_FUND_RT:
            case R.string.COMMAND_FUND_OFFER:
                // The fund and bond ids built on STOCK_URL map back to it here.
                url = STOCK_URL;
            	break;
            case R.string.COMMAND_BOND_INFO:
            case R.string.COMMAND_BOND_USE:
            case R.string.COMMAND_BOND_FUNDPOSITION:
            case R.string.COMMAND_BOND_NOTICE:
            case R.string.COMMAND_BOND_NOTICECONTENT:
            	url = WIAPI_URL;
            	break;
            case R.string.COMMAND_GET_MYGOODS_:
            case R.string.COMMAND_ADD_MYGOODS_:
            case R.string.COMMAND_DEL_MYGOODS_:
            	url = WIAPI_URL;
            	break;
            case R.string.COMMAND_TRADE_BROKER://券商信息地址
            case R.string.COMMAND_TRADE_DOWN:
            case R.string.COMMAND_TRADE_PKGINFO:
            	// The three "/cpi/" ids built on the trade host map to TRADE_WIAPI_URL.
            	url = TRADE_WIAPI_URL;
            	break;
            case R.string.COMMAND_TRADE_UPDATETIME:
            case R.string.COMMAND_TRADE_PHONE:
            	url = WIAPI_URL;
            	break;
            case R.string.COMMAND_DELALL_MYGOODS:
                url = WIAPI_URL;
            	break;
            // Uses the detailIndex written by the last detail or price request. Its starting value
            // 0 gives SPOT_RANKING_URL, and 1 gives FUTURES_BOND_URL.
            case R.string.COMMAND_LAYOUT_DETAIL:
                // 明细
            	if(detailIndex == 1){
            		url =  FUTURES_BOND_URL;
            	} else {
            		url = SPOT_RANKING_URL;
            	}
            	break;
            case R.string.COMMAND_LAYOUT_PRICE:
            	// 现货标签2价格变化
            	if(detailIndex == 1){
            		url = FUTURES_BOND_URL;
            	} else {
            		url = SPOT_RANKING_URL;
            	}
            	break;
            case R.string.COMMAND_LAYOUT_BOHAIXIANHUO:
            	// 现货排行
                url = SPOT_RANKING_URL;
                break;
            case R.string.COMMAND_GOLD_REQUEST:
            	url = WIAPI_URL;
                break;
            case R.string.COMMAND_LAYOUT_BOCE_ZXG:
            case R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE:
            case R.string.COMMAND_LAYOUT_RT_BOCE:
            	// 现货BOCE走势
            	url = SPOT_RANKING_URL;
            	break;
        }
        // Still null here when no case matched.
        return url;
    }

}
