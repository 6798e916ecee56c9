/*
 * Static helpers and shared state for a futures-quote Android app. One group keeps the user's
 * recent and watch-list stocks in Vectors of LocalStockData or code strings, turns them into
 * comma-, semicolon- or bar-joined request strings, and saves and reloads them through
 * SharedPreferences. Other helpers build info-page URLs, check connectivity, format prices by a
 * power-of-ten weight, parse per-contract trading units into BSString, and time a rating prompt.
 * The static fields act as global state that activities read and write directly. UI work from
 * background threads goes through the static handler, which reads the static activity and message
 * fields at the moment each message is handled.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.Splash;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.UserRemarkActivity;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.DialogBasic;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.com.data.request.ClHPushPackage;
import com.talrilia.spotdazong.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.spotdazong.data.entity.ZJHTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.data.resolver.impl.User;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.CheckNetwork;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统专用工具类
 */
@SuppressWarnings("deprecation")
public class Utility {
    /**************** 风格标示变量 ******************/
    public static int DAYNIGHT_MODE;
    /******************** 日期界面变量 ********************/
    public static final String STR_RT = "分时走势";
    public static final String STR_K_1 = "1分";
    public static final String STR_K_5 = "5分";
    public static final String STR_K_15 = "15分";
    public static final String STR_K_H = "60分";
    public static final String STR_K_D = "日K";
    public static final String STR_K_W = "周K";
    public static final String STR_K_M = "月K";
    /************** 内盘登陆后该用人 ******************/
    public static String USERKEY; // 用户key
    public static String USER_TOKEN; // 内盘权限验证字段
    public static int loginType = 0; // 登陆方式
    public static int StockAccount = 0; // 实体股票是否登陆
    public static int PMDno = 0; // 滚动公告条数
    public static int pmdspeed = 0;
    public static int FundFlowCount = 0; // 资金流向关联导航ID
    public static int yygType = 0; // 页面进入后选择的YYG_TAB
    public static String loginBolgStockMark; // 博客的市场编号
    public static String loginBlogStockInnerCode; // 博客输入股票的innnerCode
    public static String loginBlogStockCode; // 博客输入股票的code
    public static String loginBlogStockName; // 博客输入股票的Name
    public static String stockRTActivity_current_code;
    public static String stockRTActivity_current_mark;
    public static String stockRTActivity_current_innercode;
    public static String stockRTActivity_current_name;
    public static String tmid;
    public static long userid = 0;
    /**
     * Semicolon-joined "key,value" pairs built by setBSUnit and scanned by getBSUnit; it stays
     * empty until setBSUnit runs, so getBSUnit returns its default of 1 before then.
     */
    private static String BSString = ""; // 存放内盘买卖文本数据
    /************************************************/

    /******************* 基本数据类型 **************************/
    public static final int NO_NETWORK = 0x00000000; // 没有网络
    public static final int NO_NETWORK_TYPE = 0x00000002; // 网络未知
    public final static byte SEARCHBYSTR = 0; // 添加自选股,通过字符串查询
    public final static byte SEARCHBYNUM = 1; // 添加自选股,通过数字查询

    /******************** 市场类型 ********************/
    public static final int ASIAN_STOCK_MARKET_TYPE = 0;
    public static final int EUROPE_STOCK_MARKET_TYPE = 1;
    public static final int MIDDLE_EAST_STOCK_MARKET_TYPE = 2;
    public static final int AFRICA_STOCK_MARKET_TYPE = 3;
    public static final int AMERICAN_STOCK_MARKET_TYPE = 4;

    /******************** 期货品种编号 ********************/
    public static final int BOHAIXIANHUO = 477;
    public static final int FUTUREDSSALL = 431;
    public static final int FUTUREDSSDOUER = 446;
    public static final int FUTUREDSSDOUPO = 447;
    public static final int FUTUREDSSDOUYI = 445;
    public static final int FUTUREDSSDOUYOU = 448;
    public static final int FUTUREDSSJIAOHEBAN = 480;
    public static final int FUTUREDSSJIAOMEI = 453;
    public static final int FUTUREDSSJIAOTAN = 452;
    public static final int FUTUREDSSJUBINGXI = 539;
    public static final int FUTUREDSSLLDPE = 450;
    public static final int FUTUREDSSPVC = 451;
    public static final int FUTUREDSSTIEKUANGSHI = 473;
    public static final int FUTUREDSSXIANJIDAN = 478;
    public static final int FUTUREDSSXIANWEIBAN = 479;
    public static final int FUTUREDSSYUMI = 444;
    public static final int FUTUREDSSZONGLVYOU = 449;
    public static final int FUTURESQSALL = 430;
    public static final int FUTURESQSBAIYIN = 438;
    public static final int FUTURESQSGUOZHAI = 421;
    public static final int FUTURESQSGUZHI = 284;
    public static final int FUTURESQSHUANGJIN = 437;
    public static final int FUTURESQSHULV = 434;
    public static final int FUTURESQSHUQIAN = 436;
    public static final int FUTURESQSHUTONG = 433;
    public static final int FUTURESQSHUXIN = 435;
    public static final int FUTURESQSLUOWENGANG = 439;
    public static final int FUTURESQSRANLIAOYOU = 441;
    public static final int FUTURESQSREZAJUANBAN = 538;
    public static final int FUTURESQSSHIYOULIQING = 443;
    public static final int FUTURESQSTIANJIAO = 442;
    public static final int FUTURESQSXIANCAI = 440;
    public static final int FUTUREWAIPANZHIJIAGEALL = 305;
    public static final int FUTUREZSSALL = 432;
    public static final int FUTUREZSSBAITANG = 457;
    public static final int FUTUREZSSCAIZIPO = 463;
    public static final int FUTUREZSSCAIZIYOU = 459;
    public static final int FUTUREZSSJIACHUN = 460;
    public static final int FUTUREZSSJINGDAO = 517;
    public static final int FUTUREZSSMIANHUA = 456;
    public static final int FUTUREZSSPINGBANBOLI = 461;
    public static final int FUTUREZSSPTA = 458;
    public static final int FUTUREZSSQIANGMAI = 454;
    public static final int FUTUREZSSYINGMAI = 455;
    public static final int FUTUREZSSYOUCAIZI = 462;
    public static final int FUTUREZSSZAOXIANPO = 464;
    public static final int FUTUREZSSZHENGMEI = 465;

    /******************** 刷新标识 ********************/
    public static final int REFRESHHSA = 11;
    public static final int REFRESHHA = 21;
    public static final int REFRESHSA = 31;
    public static final int REFRESHZX = 41;
    public static final int REFRESHCY = 51;
    public static final int REFRESHZXG = 61;
    public static final int REFRESHDPFX = 71;
    public static final int REFRESHMYSTOCK = 81;
    public static final int SOFTNOTICEDIALOG = 100;

    /******************** 排行请求与排序字段 ********************/
    public static final int STOCKRANKINGOPENBY = 1;
    public static final int STOCKRANKINGHEIGHBY = 2;
    public static final int STOCKRANKINGBLOWBY = 3;
    public static final int STOCKRANKINGPRICEBY = 4;
    public static final int STOCKRANKINGVOLUMEBY = 5;
    public static final int STOCKRANKINGCJEBY = 6;
    public static final int STOCKRANKINGBUYPRICEBY = 7;
    public static final int STOCKRANKINGSELLPRICEBY = 8;
    public static final int STOCKRANKINGCCLBY = 9;
    public static final int STOCKRANKINGLASTCCLBY = 10;
    public static final int STOCKRANKINGXIANLIANGBY = 11;
    public static final int STOCKRANKINGZDFBY = 15;
    public static final int STOCKRANKINGZENGCANGBY = 23;
    public static final int STOCKRANKINGZUOJIESUANBY = 30;
    public static final int STOCKRANKINGBUYVOLBY = 31;
    public static final int STOCKRANKINGSELLVOLBY = 32;
    public static final int STOCKRANKINGREQUESHY = 248;
    public static final int STOCKRANKINGREQUESTN = 0;
    public static final int STOCKRANKINGREQUESTP = 1;
    public static final int STOCKRANKINGREQUESTMAX = 2;
    public static final int STOCKRANKINGREQUESTMIN = 3;
    public static final int STOCKRANKINGREQUESTPRICE = 4;
    public static final int STOCKRANKINGREQUESTCJL = 5;
    public static final int STOCKRANKINGREQUESTCJE = 6;
    public static final int STOCKRANKINGREQUESTBUYP = 7;
    public static final int STOCKRANKINGREQUESTSELLP = 8;
    public static final int STOCKRANKINGREQUESTCLOSEFUND = 8;
    public static final int STOCKRANKINGREQUESTCCL = 9;
    public static final int STOCKRANKINGREQUESTOPENFUND = 9;
    public static final int STOCKRANKINGREQUESTGZ = 11;
    public static final int STOCKRANKINGREQUESTQYZ = 12;
    public static final int STOCKRANKINGREQUESTJRZ = 13;
    public static final int STOCKRANKINGREQUESTBY = 14;
    public static final int STOCKRANKINGREQUESTZD = 14;
    public static final int STOCKRANKINGREQUESTZZ = 14;
    public static final int STOCKRANKINGREQUESTZDF = 15;
    public static final int STOCKRANKINGREQUESTZS = 16;
    public static final int STOCKRANKINGREQUESTZF = 17;
    public static final int STOCKRANKINGREQUESTLB = 21;
    public static final int STOCKRANKINGREQUESTHSB = 23;
    public static final int STOCKRANKINGREQUESTZC = 23;
    public static final int STOCKRANKINGREQUESTHS = 25;
    public static final int STOCKRANKINGREQUESTZJS = 30;
    public static final int STOCKRANKINGREQUESTBUYL = 31;
    public static final int STOCKRANKINGREQUESTSELLL = 32;

    /******************** 内盘交易接口相关数据 **********************/
    public static DialogBasic dialog = new DialogBasic(); // 内盘系统提示框
    public static final int freeorder = 8;
    public static String WebpageAddress = "http://m.portal.example/ft/";// 网页地址
    public static int FUTURES_MARK_INDEX = 0; // 商品期货市场标识(旧路径)
    public static int FUTURES_CODE_INDEX = 1; // 商品期货标识(旧路径)
    public static int FUTURES_NAME_INDEX = 5; // 商品期货标识(外盘即时晚上切分字段)
    public static int FUTURES_INNERCODE_INDEX = 4;
    public static int FUTURES_NAME_INDEX_NEW = 6;
    public static int FUTURES_RESOLVED_NAME_INDEX = 0; // 解析后的商品期货 Name指标(外盘数据专用)
    public static int FUTURES_RESOLVED_CODE_INDEX = 1; // 解析后CODE(标识)指标(外盘数据专用)
    public static int FUTURES_RESOLVED_PINYIN_INDEX = 6; // 解析后拼音指标(外盘数据专用)
    public static final int LOGIN_ERROR = -1;
    public static final int LOGIN_SUCCESS = 1;

    // ----------------------状态--------------------------
    /********
     * 注册相关状态 ********
     */
    public static final int REG_OTHER_PARAM = 0; // 参数错误
    public static final int REG_OTHER_EUSR = 100; // 用户名错误
    public static final int REG_OTHER_EPASS = 201; // 密码错误
    public static final int REG_OTHER_EEMAIL = 301; // 邮箱错误
    public static final int REG_OTHER_EPHONE = 401; // 手机错误
    public static final int REG_OTHER_EJY = 501; // 交易密码错误
    public static final int REG_OTHER_EIP = 601; // 注册IP受限
    public static final int REG_OTHER_ERROR = 109; // 未知错误
    public static final int REG_OTHER_FAIL = 109; // 未知错误
    public static final int REG_EMPTY_USERNAME = 101; // 用户名为空
    public static final int REG_EMPTY_PASSWORD = 102; // 密码为空
    public static final int REG_EMPTY_EMAIL = 103; // 邮箱为空
    public static final int REG_EMPTY_MOBILE = 104; // 手机号为空
    public static final int REG_EXIST_USERNAME = 105; // 用户名存在
    public static final int REG_EXIST_EMAIL = 107; // 邮箱存在
    public static final int REG_EXIST_MOBILE = 108; // 手机存在
    public static final int REG_SUCCESS = 200;

    // 移动端版本号
    public static int VERSIONCODE = 0;
    public static String PRODUCTID = "1066";
    public static String OS = "Android";
    public static String DEVICEID;
    public static String DEVICEVERSION;
    public static String CHANNEL = "PortalWAP";
    public static String VERSIONNAME;
    public static String DEVICE;
    public static String DEVICEMODEL;
    public static String SDKVERSION;
    public static String SCREEN;
    public static String ENTER = "0"; // 进入期货平台的页面渠道
    public static String DEVICEMAC;
    public static boolean isOncreate = true;
    public static boolean isbackfromzhifu = false; // 判断是否从支付回来
    public static boolean isTCbackfromzhifu = false; // 判断是否从投诉回来
    public static boolean isbackfromabout = false; // 判断是否从关于页面回来
    public static boolean isbackfromRiskPage = false; // 判断是否从风险设置回来
    public static boolean isordermanger = false; // true：回到我的订单页面 false：不回到我的订单页面
    public static boolean isbackfromzhifuToMyOrder = false;// 支付完成后等待买入点是否回到我的订单页面
    public static boolean isbackFromLoginToCrank = false;// 从登录页面跳转到取数页
    public static boolean isbackToFreeOrder = false;// 是否跳转到免费下单的登录页面
    public static Activity dpActivity = null;// 活动DialogProgress
    public static String[] myStockInnercode = new String[4]; // 自选股查询字符串
    public static boolean isSyn = false;
    public static int isQuotation = 0;
    public static int isLocalSearchFromWhere = 0;
    public static boolean isActive = true;
    public static boolean closeSubmit = false;
    // 是否是第一次进入程序
    public static boolean isStartPage = true;
    public static boolean isSendDeviced = true;
    public static int splashTag = 0;
    public static int updateTag = 0; // 版本更新请求状态
    public static int SPLASH_DISPLAY_LENGHT = 1000;
    public static int systemWidth = 0;
    public static int systemHeight = 0;
    public static int OPTION_NET_HTTP = 0;
    public static int OPTION_NET_CMWAP_PROXY = 1;
    public static int systemConnection = -1; // 网络情况
    public static int DEFAULT_MOVETYEP = 0;
    public static int IMAGE_MOVETYPE = 1;
    private static final int REMARK_MES = 1;
    private static TimerTask aaTimerTask = null; // 三分钟后触发的定时任务，用于提示用户评分
    private static final int remarkTime = 60 * 3;
    private static final int RUN_NUM = 3;
    public static List<Activity> yygActivityList = new ArrayList<Activity>(); // 内盘
    public static List<Activity> stockRtActivityList = new ArrayList<Activity>(); // 个股
    // 分时
    public static List<Activity> dpRtActivityList = new ArrayList<Activity>(); // 大盘
    // 分时
    public static List<Activity> klActivityList = new ArrayList<Activity>(); // 个股
    // K线
    public static boolean firstBoo = false;
    public static boolean ismenuEvent = false;
    public static int isCLHloginBt = 0;
    public static int isToRegistBt = 0;
    public static int isToRegistSuccess = 0;
    public static boolean isClickMenu;
    public static boolean isFromOtherMenu;
    public static boolean isSubMenuVisible;
    public static TelephonyManager phoneMgr;
    public static PhoneStateListener pl;
    public static ArrayList<ServiceNewsDataContext> pmdList; // 滚动公告数据
    public static int screenWidth; // (分辨率宽)
    public static int screenHeight; // (分辨率高)
    public static int widthTabHostNameBarStockName; // 股票导航条宽度(名称宽)
    public static int widthTabHostNameBarStockPrice; // 股票导航条宽度(最新宽)
    public static int widthTabHostNameBarStockZDF; // 股票导航条宽度(涨跌幅宽)
    public static int widthTabHostNameBarStockHS; // 股票导航条宽度(换手宽)
    public static int heightTabHostNameBar; // 股票导航高度(高)
    public static int widthTabHostNameBarLR; // 股票导航条与边框之间的左右宽度
    public static int heightTabHostNameBarLR; // 股票导航条与边框之间的上下高度
    public static int heightTabHostTopBlackBlank; // TabHost上面的到顶端距离
    public static int heightMyStockEditItem; // 自选股编辑方式Listview中item的高度
    public static int widthMyStockEditStockName; // 自选股编辑方式Listview中item显示股票名称的区域宽度
    public static int widthMyStockEditLockIcon; // 自选股编辑方式Listview中item移动或删除的按钮区域宽度
    public static int heightMyStockEditLockIcon; // 自选股编辑方式Listview中item移动或删除的按钮区域高度
    public static int heightRegist; // 注册页面高度
    public static int heightFundFlowTopBlank;
    public static int heightItemGoImageView;
    public static int widthItemGoImageView;
    public static int fondTab;
    public static int heightTab;
    public static int widthTab;
    public static final int colorGreen = 0xFF00FF00;
    public static final int colorRed = 0x982D26;
    public static final int colorWhite = 0xFFFFFFFF;
    public static final int colorBlue = 0xFF58A7F1;
    public static final int colorYellow = 0xFFFFBE10;
    public static final int colorBlack = 0xFF000000;
    public static final int colorGray = 0xFFBAC9E1;
    public static final int colorSearchBlue = 0xFF1E74E5;
    public static Toast netToast = null; // 判断网络提示框
    public static int topPaddingGridView; // GridView上部空白
    public static int verticalSpacingGridViewItem; // GridView项垂直间距
    public static int widthRegistword; // 注册类相关页面字部分宽度
    public static int widthSmallRegistEditText; // 注册类小输入框宽度
    public static int widthBigRegistEditText; // 注册类大输入框宽度
    public static int heightRegistEditText;// 注册输入框高度
    public static int fondSizeRegistword; // 注册类页面相关的字体大小
    public static int widthRegistButton; // 注册类页面按钮宽度
    public static int heightRegistButton; // 注册类页面按钮高度
    public static int fontSizeGridViewWord; // 九宫图的字体大小
    public static int fontSizeStockListviewStockName; // 东三页面listview中
    // item内名称主字体
    public static int fontSizeStockListviewStockPrice; // 东三页面listview中item内名称辅助字体
    public static int stockNameSubLength; // 股票名称显示长度
    public static int widthStockListviewStockName; // 东三页面listview中item中显示股票名称的宽度
    public static int widthStockListviewStockPrice; // 东三页面listview中item中最新与涨跌额显示的宽度
    public static int widthStockListviewStockzdf; // 东三页面listview中item中涨跌幅显示的宽度
    public static int widthStockListviewStockhs; // 东三页面listview中item中换手宽度
    public static int heightStockListviewitem; // 东三页面listview中item的高度
    public static int heightmiddlearea;// 登录遮盖高度
    public static int heightPMD; // 跑马灯高度

    public static int fontTopbarButton; // 每个界面topbar 按钮的字体大小
    public static int fontSizeTopText; // 各个界面topbar 标题字体大小

    /************************* 图片系数 ******************************/
    public static int imageFontSize = 11; // 图片需求文字大小
    public static int stockTitleFontSize = 18;
    /************************* 图片大小 *******************************/
    public static int heightAndWidthGridViewImageView = 72;

    /********************* 资金流向相关比例和大小 ***********************/

    // ---------------------资金流向字体大小比例----------------------
    public static double proportionTab = 0.5814;
    public static int fontSizeFundFlowRankingMenuTitle = 18; // 资金流向东三根目录的Title的字体
    public static int fontSizeFundFlowRankingMenuTime = 18;
    public static int widthFundFlowRankingMenuWordBackGround = 440;
    public static int widthFundFlowRankingMenuGoBackGround = 40; // 文字背景中往导航连接的宽
    public static double proportionFundFlowRankingMenuGoBackGround = 0.083; // 文字背景中往导航连接的比例
    public static int heightFundFlowRankingMenuBackGround = 70; // 文字背景的高

    /********************* 整体实体页面topBar的比例和大小 ***********************/
    public static int heightTopbar = 55; // 顶部navBar的高度
    public static double proportionTopbarBigImageButton = 0.3478; // 顶部navBar右边大按钮的比例
    public static int widthTopbarBigImageButton; // 顶部navBar右边大按钮的宽度
    public static int heightTopbarBigImageButton; // 顶部navBar右边大按钮的高度

    /********************* 整体实体页面底部bottomMenu的比例和大小 ***********************/
    public static int widthBottomMenuButton = 96; // 底部导航按钮的宽度
    public static int heightBottomMenuButton = 75; // 底部导航按钮的高度
    public static double proportionBottomMenuButton = 1.2; // 底部导航按钮的比例

    /********************* 各种摇一摇中摇动图片的比例 ***********************/
    public static double proportionShakingImageArrow = 0.5; // 摇一摇中小摇摇和大摇摇的比例
    public static double shakingImageRate = 0.5; // 摇一摇上箭头高度占比
    public static double proportionShakingImage = 0.8058; // 摇的图片高与箭头高的比例

    /********************* 分时K线等关联 ***********************/
    public static int heightReportTopBlank; // 报告页面到最上面的高度

    /********************* 非免费用户相关 ***********************/
    public static User userinfo = null; // 非免费用户登陆的相关信息

    public static boolean isSendUpdateRequest = false; // 系统版本更新标识

    public static String FeedbackSuccess = "success";
    public static String FeedbackFailed = "failed";

    /**
     * Comma-separated inner codes that isStock treats as not being stocks; an exact match is
     * needed, so case and any surrounding spaces matter.
     */
    public static String DPFX_INNERCODES = "dceA1405,shfe2AG1312,shfeAL1312,shfe2AU1312,dceB1401,dceC1405,czceCF1405,czceFG1401,shfeFU1312,dceM1401,czceME1401,czceOI1401,dceP1401,shfePB1312,shfeRB1401,czceRI1401,czceRM1401,shfeRU1401,czceSR1401,czceTC1401,dceV1401,czceWH1401,dceY1405,dceLL3,dceJML3,czcePML4,czceTAL3,czceRSL1,shfeCUL3,shfeZNL3,shfeWRL3,shfeBUL0";

    public static String BHXH_INNERCODES = "dceA1405,dceC1405,shfe2AG1312,shfe2AU1312,czceCF1405,czceME1401";

    // 当前网络是否是连接的
    public static boolean isNetWork = false;
    public static boolean ISCONNECTED = true;
    /**
     * 全键盘字母数字二维数组
     */
    public final static String[][] keyChar = {{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"}, {"Z", "X", "C", "V", "B", "N", "M"}};

    /**
     * 10键盘数字二维数组
     */
    public final static String[][] keyNum = {{"12", "1", "2", "3"}, {"13", "4", "5", "6"}, {"14", "7", "8", "9"},
            {"15", "00", "0", "删除"}, {"abc", "隐藏", "清空", "确定"}};

    /**
     * 行情导航页面股票
     */
    public static Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();
    public static Vector<String> stockCodeRecent = new Vector<String>();
    public Vector<String> stockRecent = new Vector<String>();
    /*********************内盘预约取数相关***********************************/
    public static boolean isGetGoodsBoo = false; // 默认取数
    /**
     * Holds the pairs that initYYGMap loads and saveYYGMap writes back as two parallel
     * comma-joined strings.
     */
    public static Map<String, String> yygMap = new HashMap<String, String>();

    /**
     * Lazily created by getInstance; only the instance field stockRecent needs an object, because
     * every other member is static.
     */
    static Utility instance = null;

    /**
     * Synchronized, so threads racing on the first call still get the same single object.
     */
    public static synchronized Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    /**
     * 获取地址流
     *
     * @param dataurl
     * @return
     */
    public static InputStream getDataStream(String dataurl) {
        // Returns an open stream only when the server answers HTTP 200; on any other status, a
        // malformed URL or an IOException it returns null, so callers must null-check it and close
        // the stream themselves.
        URL infoUrl = null;
        InputStream inStream = null;
        try {
            infoUrl = new URL(com.talrilia.spotdazong.network.Network.toServer(dataurl));
            URLConnection connection = infoUrl.openConnection();
            // Limits only the connect phase to 30 seconds; no read timeout is set, so reading a
            // slow body can block longer.
            connection.setConnectTimeout(30000);
            HttpURLConnection urlCon = (HttpURLConnection) connection;
            if (urlCon.getResponseCode() == 200) {
                inStream = urlCon.getInputStream();
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return inStream;
    }

    /**
     * 市场热点地址
     *
     * @param type
     * @return
     */
    public static String getReportUrl(String type) {
        // The type argument is appended without URL encoding, so it must already be URL-safe; the
        // other builders below follow the same rule.
        StringBuffer sbf = new StringBuffer();
        sbf.append("http://").append("info.portal.example").append("/mobile/").append("all_report/all_report_list_")
                .append(type).append(".xhtml");
        return sbf.toString();
    }

    /**
     * 获取世界市场地址
     *
     * @param type
     * @return
     */
    public static String getWorldMarketUrl(String type) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("http://").append("info.portal.example").append("/mobile/").append("global_").append(type)
                .append(".xhtml");
        return sbf.toString();
    }

    /**
     * 获取资金流向
     *
     * @param type
     * @return
     */
    public static String getFundFlowUrl(String type) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("http://").append("info.portal.example").append("/mobile/").append(type).append(".xhtml");
        return sbf.toString();
    }

    /**
     * 添加最近浏览股票
     *
     * @param sd
     * @param vector
     * @param limitBoo
     * @return
     */
    public static String addStockRecent(LocalStockData sd, Vector<LocalStockData> vector, boolean limitBoo) {
        // Returns a Chinese status text rather than a boolean: "已有本只股票" for a duplicate, "添加成功"
        // for success, "添加失败" for bad input, a full list or any exception.
        String s = "添加失败";
        try {
            // A null stock, an empty inner code or a null vector is rejected before the duplicate
            // scan, which relies on LocalStockData.equals.
            if (sd == null || "".equals(sd.getInnerCode()) || vector == null)
                return "添加失败";
            LocalStockData temp;
            for (int ii = 0; ii < vector.size(); ii++) {
                temp = (LocalStockData) vector.elementAt(ii);
                if (sd.equals(temp))
                    return "已有本只股票";
            }
            // Without the limit the vector grows to at most 200 entries, and the 201st add is
            // refused rather than evicting anything.
            if (!limitBoo) {
                if (vector.size() < 200) {
                    vector.addElement(sd);
                    s = "添加成功";
                } else {
                    s = "添加失败";
                }
            } else {
                // With the limit on, the vector acts as a ten-slot recent list in which new
                // entries go at the end.
                if (vector.size() < 10) {
                    vector.addElement(sd);
                    s = "添加成功";
                } else {
                    // At exactly ten entries, every element shifts one slot toward index 0, which
                    // drops the oldest, and the new stock goes in the last slot; for example
                    // [s0..s9] plus x becomes [s1..s9, x]. Above ten, the vector is left as it is
                    // and success is still reported.
                    if (vector.size() == 10) {
                        for (int i = 0; i < vector.size() - 1; i++) {
                            vector.setElementAt(vector.elementAt(i + 1), i);
                        }
                        vector.setElementAt(sd, vector.size() - 1);
                        s = "添加成功";
                    } else {
                        s = "添加成功";
                    }
                }
            }
        } catch (Exception e) {
            s = "添加失败";
        }
        return s;
    }

    /**
     * 添加最近浏览过的股票代码
     *
     * @param stockCode
     * @param stockMark
     * @param vector
     * @return
     */
    public static boolean addStockCodeRecent(String stockCode, String stockMark, Vector<String> vector) {

        try {
            // An exact, case-sensitive string match counts as a duplicate, and duplicates return
            // false without changing the vector; stockMark takes no part in the check.
            if (stockCode == null || "".equals(stockCode) || vector == null)
                return false;
            String temp;
            for (int ii = 0; ii < vector.size(); ii++) {
                temp = (String) vector.elementAt(ii);
                if (stockCode.equals(temp))
                    return false;
            }
            vector.addElement(stockCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除本地存储自选股数据
     *
     * @param innerCode
     * @param vector
     * @return
     */
    public static boolean deleteStockRecent(String innerCode, Vector<LocalStockData> vector) {
        // Matches the given code against each entry's market code, ignoring case, and removes only
        // the first match.
        if (innerCode == null || "".equals(innerCode) || vector == null)
            return false;
        String temp;
        for (int ii = 0; ii < vector.size(); ii++) {
            temp = ((LocalStockData) vector.elementAt(ii)).getMarketCode();
            if (innerCode.equalsIgnoreCase(temp)) {
                vector.remove(ii);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据innerCode 从自选股中获取数据
     *
     * @param innerCode
     * @param vector
     * @return
     */
    public static LocalStockData getLocalStockInRecent(String innerCode, Vector<LocalStockData> vector) {
        if (innerCode == null || "".equals(innerCode) || vector == null)
            return null;
        String temp;
        for (int ii = 0; ii < vector.size(); ii++) {
            temp = (vector.elementAt(ii)).getMarketCode();
            if (innerCode.equalsIgnoreCase(temp)) {
                return vector.get(ii);
            }
        }
        return null;
    }

    /**
     * 自选股LocalStockData 转换为StockDataContext 对象,适用于构造相关请求
     *
     * @param vector
     * @return
     */
    public static ArrayList<StockDataContext> getStockDataContextInRecent(Vector<LocalStockData> vector) {
        // Returns null, not an empty list, for a null or empty vector, so callers must null-check
        // the result.
        if (vector == null || vector.isEmpty())
            return null;
        ArrayList<StockDataContext> resultList = new ArrayList<StockDataContext>();
        // Walks from the end so the newest entry comes first in the list; the market code is
        // stored under two attribute IDs.
        for (int i = vector.size() - 1; i >= 0; i--) {
            StockDataContext sdc = new StockDataContext();
            sdc.setAttributeByID(2, vector.get(i).getCode());
            sdc.setAttributeByID(3, vector.get(i).getName());
            sdc.setAttributeByID(1, vector.get(i).getInnerCode());
            sdc.setAttributeByID(48, vector.get(i).getMarketCode());
            sdc.setAttributeByID(23, vector.get(i).getMarketCode());
            resultList.add(sdc);
        }
        return resultList;
    }

    /**
     * 删除最近浏览过的股票代码
     *
     * @param stockCode
     * @param stockMark
     * @param vector
     * @return
     */
    public static boolean deleteStockCodeRecent(String stockCode, String stockMark, Vector<String> vector) {

        if (stockCode == null || "".equals(stockCode) || vector == null)
            return false;
        String temp;
        for (int ii = 0; ii < vector.size(); ii++) {
            temp = (String) vector.elementAt(ii);
            if (stockCode.equals(temp)) {
                // Removes by value, which deletes the first equal string; because the loop has
                // just found a match, that is the element at ii.
                vector.remove(stockCode);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取最近浏览的股票
     *
     * @return
     */
    public static String getStockRecent(Vector<LocalStockData> vector) {
        StringBuffer sb = new StringBuffer();
        LocalStockData elementStr;
        String tempStr;
        // Newest-first market codes joined by commas; an empty vector gives null. The comma
        // trimming below only looks at the snapshot taken after the loop.
        if (vector.size() > 0) {
            for (int ii = vector.size() - 1; ii >= 0; ii--) {
                elementStr = (LocalStockData) vector.elementAt(ii);
                if ("".equals(elementStr))
                    continue;
                sb.append(elementStr.getMarketCode());
                if (ii != 0)
                    sb.append(",");
            }
            tempStr = sb.toString();
            if (tempStr.startsWith(","))
                sb.deleteCharAt(0);
            if (tempStr.endsWith(","))
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else
            return null;
    }

    /**
     * 获取所有的最近浏览的股票并区分开 A,B (BOCE)
     *
     * @param vector
     * @return
     */
    public static String[] getClassStockRecent(Vector<LocalStockData> vector) {

        if (vector == null || vector.size() == 0)
            return null;
        LocalStockData elementStr;
        String tempStr;
        // Slot 0 collects the market codes of entries whose market text contains "BOCE", and slot
        // 1 collects all the others; both are newest-first, and either can be an empty string.
        String[] resultArray = new String[2];
        String mark;
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        if (vector.size() > 0) {
            for (int ii = vector.size() - 1; ii >= 0; ii--) {
                elementStr = (LocalStockData) vector.elementAt(ii);
                if (elementStr == null)
                    continue;
                mark = elementStr.getMarket();
                if (CommonUtils.isNull(mark))
                    continue;
                if (mark.contains("BOCE")) {// B
                    sb1.append(elementStr.getMarketCode()).append(",");
                } else {// A
                    sb2.append(elementStr.getMarketCode()).append(",");
                }
            }
            tempStr = sb1.toString();
            // Drops the trailing comma that each append leaves; an empty buffer is left as it is.
            if (!(tempStr == null || tempStr.length() <= 0 || !tempStr.endsWith(","))) {
                sb1.deleteCharAt(sb1.length() - 1);
            }
            tempStr = sb2.toString();
            if (!(tempStr == null || tempStr.length() <= 0 || !tempStr.endsWith(","))) {
                sb2.deleteCharAt(sb2.length() - 1);
            }
            resultArray[0] = sb1.toString();
            resultArray[1] = sb2.toString();
            return resultArray;
        }
        return null;
    }

    /**
     * 初始化自选股innercode与index的map,用作回溯查找位置
     *
     * @param vector
     * @return
     */
    public static Map<String, Integer> getStockIndexMap(Vector<LocalStockData> vector) {
        if (vector == null || vector.size() == 0)
            return null;
        Map<String, Integer> indexMap = new HashMap<String, Integer>();
        String marketCode;
        // Maps each market code to its position in the reversed, newest-first order; with three
        // entries, index 2 maps to 0 and index 0 maps to 2.
        int len = vector.size() - 1;
        for (int ii = vector.size() - 1; ii >= 0; ii--) {
            marketCode = vector.get(ii).getMarketCode();
            if (CommonUtils.isNull(marketCode))
                continue;
            // When a market code appears twice, the lower stored index is processed last and
            // overwrites the value, so the map keeps the larger reversed position.
            indexMap.put(marketCode, len - ii); // 存放倒序后的index
        }
        return indexMap;
    }

    /**
     * 获取最近浏览的债券代码
     *
     * @param vector
     * @return
     */
    public static String getFundBondStockRecent(Vector<String> vector) {
        StringBuffer sb = new StringBuffer();
        String elementStr;
        String tempStr;
        int vectorSize = vector.size();
        if (vectorSize > 0) {
            for (int ii = vectorSize - 1; ii >= 0; ii--) {
                elementStr = (String) vector.elementAt(ii);
                // Only entries of the form "bond_<code>" are kept, and their prefix is stripped;
                // the nested contains check below is always true at this point.
                if ("".equals(elementStr) || !elementStr.contains("_")) {
                    continue;
                }
                int index;
                if (elementStr.contains("_")) {
                    index = elementStr.indexOf("_");
                    tempStr = elementStr.substring(0, index);
                    if (!"bond".equals(tempStr)) {
                        continue;
                    }
                    elementStr = elementStr.substring(index + 1);
                }
                // A comma goes before every kept item except one taken from the last slot. For
                // ["bond_1","x","bond_2"] the result is "2,1"; for ["bond_1","x"] the loop builds
                // ",1", and the leading comma is removed below, giving "1".
                if (ii != vectorSize - 1)
                    sb.append(",");
                sb.append(elementStr);
            }
            tempStr = sb.toString();
            if (tempStr.startsWith(","))
                sb.deleteCharAt(0);
            if (tempStr.endsWith(","))
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else
            return null;
    }

    /**
     * 获取用于保存的最近浏览股票
     *
     * @return
     */
    public static String getSaveStockRecent(Vector<LocalStockData> vector) {
        StringBuffer sb = new StringBuffer();
        LocalStockData elementStr;
        if (vector.size() > 0) {
            // Serializes newest-first with ";" between entries; initStockRecent splits on ";" and
            // re-adds from the end, so a save followed by a load restores the original order.
            for (int ii = vector.size() - 1; ii >= 0; ii--) {
                elementStr = (LocalStockData) vector.elementAt(ii);
                if ("".equals(elementStr.toString()))
                    continue;
                sb.append(elementStr.toString());
                if (ii != 0)
                    sb.append(";");
            }
            return sb.toString();
        } else
            return null;
    }

    /**
     * 获取最近浏览的股票代码
     *
     * @param vector
     * @return
     */
    public static String getStockCodeRecent(Vector<String> vector) {
        StringBuffer sb = new StringBuffer();
        String elementStr;
        // Same newest-first join but with "|" as the separator; an empty element is skipped, yet
        // its neighbour may still have added a separator.
        if (vector.size() > 0) {
            for (int ii = vector.size() - 1; ii >= 0; ii--) {
                elementStr = (String) vector.elementAt(ii);
                if ("".equals(elementStr))
                    continue;
                sb.append(elementStr);
                if (ii != 0)
                    sb.append("|");
            }
            return sb.toString();
        } else
            return null;
    }

    /**
     * 移动自选股位置
     *
     * @param from
     * @param to
     */
    public static void swapStockRecentItem(int from, int to) {
        if (shareStockRecent != null && shareStockRecent.size() > 0) {
            // from and to are positions in the displayed, newest-first order. The list is
            // reversed, the item is moved, and the list is reversed back. For stored [A,B,C]
            // (shown C,B,A), a move from 0 to 2 gives stored [C,A,B] (shown B,A,C).
            Collections.reverse(shareStockRecent);
            LocalStockData strObj = shareStockRecent.remove(from);
            shareStockRecent.add(to, strObj);
            Collections.reverse(shareStockRecent);
        }
    }

    /**
     * Same output as the one-argument getStockRecent, but it skips entries whose market code is
     * empty; synBoo is not read.
     */
    public static String getStockRecent(Vector<LocalStockData> vector, boolean synBoo) {
        StringBuffer sb = new StringBuffer();
        LocalStockData elementStr;
        String tempStr;
        String str;
        if (vector.size() > 0) {
            for (int ii = vector.size() - 1; ii >= 0; ii--) {
                elementStr = (LocalStockData) vector.elementAt(ii);
                str = elementStr.getMarketCode();
                if ("".equals(str))
                    continue;
                sb.append(str);
                if (ii != 0)
                    sb.append(",");
            }
            tempStr = sb.toString();
            if (tempStr.startsWith(","))
                sb.deleteCharAt(0);
            if (tempStr.endsWith(","))
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else
            return null;
    }

    /**
     * 获取4份字符串
     */
    public static StringBuffer[] getMyStock(Vector<String> vector) {
        StringBuffer[] sb = new StringBuffer[4];
        int index;
        if (vector.size() > 0) {
            // Splits the codes into up to four comma-joined chunks of 50, in stored order; unused
            // slots stay null. For example, 120 codes fill sb[0] with 0–49, sb[1] with 50–99 and
            // sb[2] with 100–119.
            if (vector.size() <= 50) {
                sb[0] = new StringBuffer();
                for (index = 0; index <= vector.size() - 1; index++) {
                    sb[0].append((String) vector.elementAt(index));
                    if (index != vector.size() - 1)
                        sb[0].append(",");
                }
                return sb;
            } else {
                sb[0] = new StringBuffer();
                for (index = 0; index <= 49; index++) {
                    sb[0].append((String) vector.elementAt(index));
                    if (index != 49)
                        sb[0].append(",");
                }
            }
            // With exactly 100 codes this falls to the else branch, and the next step then creates
            // an empty sb[2] because its loop starts past the end; exactly 50 codes return after
            // sb[0] alone.
            if (vector.size() < 100) {
                sb[1] = new StringBuffer();
                for (index = 50; index <= vector.size() - 1; index++) {
                    sb[1].append((String) vector.elementAt(index));
                    if (index != vector.size() - 1)
                        sb[1].append(",");
                }
                return sb;
            } else {
                sb[1] = new StringBuffer();
                for (index = 50; index <= 99; index++) {
                    sb[1].append((String) vector.elementAt(index));
                    if (index != 99)
                        sb[1].append(",");
                }
            }
            if (vector.size() < 150) {
                sb[2] = new StringBuffer();
                for (index = 100; index <= vector.size() - 1; index++) {
                    sb[2].append((String) vector.elementAt(index));
                    if (index != vector.size() - 1)
                        sb[2].append(",");
                }
                return sb;
            } else {
                sb[2] = new StringBuffer();
                for (index = 100; index <= 149; index++) {
                    sb[2].append((String) vector.elementAt(index));
                    if (index != 149)
                        sb[2].append(",");
                }
            }
            // The fourth chunk takes everything from index 150 onward with no upper bound, so
            // lists longer than 200 still end up in sb[3].
            sb[3] = new StringBuffer();
            for (index = 150; index <= vector.size() - 1; index++) {
                sb[3].append((String) vector.elementAt(index));
                if (index != vector.size() - 1)
                    sb[3].append(",");
            }
            return sb;
        } else
            return null;
    }

    /**
     * 判断自选股是否存在
     *
     * @param innerCode
     * @param vector
     * @return
     */
    public static boolean isHaveStock(String innerCode, Vector<LocalStockData> vector) {
        if (innerCode == null || "".equals(innerCode) || vector == null)
            return false;
        LocalStockData temp;
        String tempData;
        // The lookup is a case-insensitive match on the market code, the same rule
        // deleteStockRecent and getLocalStockInRecent use.
        for (int ii = 0; ii < vector.size(); ii++) {
            temp = (LocalStockData) vector.elementAt(ii);
            tempData = temp.getMarketCode();
            if (innerCode.equalsIgnoreCase(tempData))
                return true;
        }
        return false;
    }

    /**
     * 初始化自选股
     *
     * @param activity
     * @param vector
     * @param sharePreName
     */
    public static void initStockRecent(Activity activity, Vector<LocalStockData> vector, String sharePreName) {
        SharedPreferences sp = activity.getSharedPreferences(sharePreName, activity.MODE_PRIVATE);
        if (null != sp) {
            // Reads the ";"-joined string that saveStockRecent stored under name + "_STR". An
            // absent key gives "", which splits into one empty element, so the vector is still
            // cleared.
            String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(";");
            if (browseStrs != null && browseStrs.length != 0) {

                vector.removeAllElements();
                // Iterates from the end so the newest-first saved text is rebuilt oldest-first;
                // entries that LocalStockData.createInstance rejects with null are dropped.
                for (int i = browseStrs.length - 1; i >= 0; i--) {
                    if ((browseStrs[i] != null) && !"".equals(browseStrs[i])) {
                        LocalStockData sd = LocalStockData.createInstance(browseStrs[i]);
                        if (sd != null)
                            vector.addElement(sd);
                    }
                }

            }
            // Only the "ZXG" and "NewBrowse" lists are passed through ZJHTool.filterZJHData after
            // loading.
            if ("ZXG".equals(sharePreName) || "NewBrowse".equals(sharePreName)) {
                ZJHTool.filterZJHData(vector);
            }
        }
    }

    public static void saveStockRecent(Activity activity, String shareProName, String saveContent) {
        SharedPreferences sp = activity.getSharedPreferences(shareProName, activity.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread; the key suffix "_STR" must match
        // the one initStockRecent reads.
        sp.edit().putString(shareProName + "_STR", saveContent).commit();
    }

    /**
     * 保存软件更新数据
     *
     * @param context
     * @param updateData
     */
    public static void saveSoftUpdateData(Context context, String updateData) {
        SharedPreferences sp = context.getSharedPreferences("talrilia_softupdate", Context.MODE_PRIVATE);
        sp.edit().putString("softupdate", updateData).commit();
    }

    /**
     * 获取软件更新数据
     *
     * @param activity
     */
    public static String getSoftUpdateData(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("talrilia_softupdate", activity.MODE_PRIVATE);
        String updateData = null;
        if (null != sp) {
            // An absent entry yields the literal four-character text "null", not a Java null, so
            // callers compare against that string.
            updateData = sp.getString("softupdate", "null");
        }
        return updateData;
    }

    /**
     * 保存提示信息的状态
     *
     * @param activity
     */
    public static void saveSoftNotice(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice", Context.MODE_PRIVATE);
        sp.edit().putString("softnotice", "1").commit();
    }

    /**
     * 获取提示信息的状态
     *
     * @param activity
     */
    public static String getSoftNotice(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice", activity.MODE_PRIVATE);
        String updateData = "0";
        if (null != sp) {
            // "0" means the notice has not been acknowledged; saveSoftNotice stores "1" and never
            // resets it.
            updateData = sp.getString("softnotice", "0");
        }
        return updateData;
    }

    /**
     * 保存评分提示的状态和运行次数
     *
     * @param activity
     */
    public static void saveUserRemarkFlag(Activity activity, boolean isShow) {
        SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", Context.MODE_PRIVATE);
        if (null != sp) {
            // The run counter starts at 1 when absent and is saved only while the new value stays
            // at or below RUN_NUM (3), so it stops at 3. Two calls take it from 1 to 2 to 3, and
            // later calls leave it at 3.
            int runNum = sp.getInt("runNum", 1);
            runNum++;
            if (runNum <= RUN_NUM) {
                sp.edit().putInt("runNum", runNum).commit();
            }
            // Stored unconditionally, so passing false turns the prompt off for good, whatever the
            // run count.
            sp.edit().putBoolean("isShow", isShow).commit();
        }
    }

    /**
     * 保存运行次数
     *
     * @param activity
     */
    public static void saveUserRemarkFlag(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", Context.MODE_PRIVATE);
        if (null != sp) {
            int runNum = sp.getInt("runNum", 1);
            runNum++;
            if (runNum <= RUN_NUM) {
                sp.edit().putInt("runNum", runNum).commit();
            }
        }
    }

    /**
     * 获取是否需要弹出评分提示
     *
     * @param activity
     */
    public static boolean getUserRemarkFlag(Activity activity) {
        boolean result = false;
        SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", activity.MODE_PRIVATE);
        if (null != sp) {
            int runNum = sp.getInt("runNum", 1);
            // The prompt is due only once the counter has reached 3 and isShow is still true or
            // unset.
            if (sp.getBoolean("isShow", true) && runNum >= RUN_NUM) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 强化String的split方法
     *
     * @param source
     * @param split
     * @param isSplitEmptyStr
     * @return
     */
    public static String[] split(String source, String split, boolean isSplitEmptyStr) {

        // Null or empty input returns null, not an empty array.
        if (source == null || source.equals(""))
            return null;
        String tempStr = source;
        int endIndex = -1;
        String elementA = null;
        Vector<String> str = new Vector<String>();
        // Uses indexOf with a literal separator, not a regex. With isSplitEmptyStr true, "a,,b,"
        // gives ["a","","b",""]; with it false, the result is ["a","b"].
        while ((endIndex = tempStr.indexOf(split)) != -1) {
            elementA = tempStr.substring(0, endIndex);
            if (elementA == null || elementA.equals("")) {
                if (isSplitEmptyStr)
                    str.addElement("");
            } else {
                str.addElement(elementA);
            }
            // Skips the whole separator length so that separators longer than one character are
            // consumed in full.
            endIndex = endIndex + split.length();
            tempStr = tempStr.substring(endIndex);
        }
        if (tempStr == null || tempStr.equals("")) {
            if (isSplitEmptyStr)
                str.addElement("");
        } else {
            str.addElement(tempStr);
        }
        String[] strs = new String[str.size()];
        str.copyInto(strs);
        return strs;
    }

    public static String getMapKey() {
        StringBuffer sb = new StringBuffer();
        // Key order comes from the HashMap; getMapValue walks keySet in the same way, so within
        // one save the two joined strings line up position by position.
        Object[] objs = yygMap.keySet().toArray();
        for (int index = 0; index < objs.length; index++) {
            sb.append((String) objs[index]);
            if (index != objs.length - 1)
                sb.append(",");
        }
        return sb.toString();
    }

    public static String getMapValue() {
        StringBuffer sb = new StringBuffer();
        Object[] objs = yygMap.keySet().toArray();
        for (int index = 0; index < objs.length; index++) {
            sb.append(yygMap.get((String) objs[index]));
            if (index != objs.length - 1)
                sb.append(",");
        }
        return sb.toString();
    }

    public static void initYYGMap(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("yyg", activity.MODE_PRIVATE);
        String key = sp.getString("yygKeys", null);
        String value = sp.getString("yygValues", null);
        // Loading needs both stored strings to be non-empty; otherwise the map is left as it is.
        // Existing entries are not cleared, and loaded pairs overwrite matching keys.
        if (key == null || value == null || "".equals(key) || "".equals(value)) {
            return;
        }
        // Keys and values are paired by index, so the format relies on no key or value containing
        // a comma.
        String[] keys = key.split(",");
        String[] values = value.split(",");
        for (int index = 0; index < keys.length; index++) {
            yygMap.put(keys[index], values[index]);
        }
    }

    public static void saveYYGMap(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("yyg", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("yygKeys", getMapKey());
        editor.putString("yygValues", getMapValue());
        editor.commit();
    }

    public static void showCustomeDialog(Activity activity, String message) {
        ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
        // 创建自己定制对话框
        AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
        alertConfig.setTitle("提示信息");
        alertConfig.setMessage(message);
        alertConfig.setYesButton("确定");
        // On Splash, when its network check flag is off, the message and buttons are replaced with
        // a connect/cancel prompt, whatever message was passed in.
        if (((activity instanceof Splash) && !Splash.isCheckNetwork)) {
            alertConfig.setYesButton("连接");
            alertConfig.setNoButton("取消");
            alertConfig.setMessage("当前没有可用网络,请检查网络设置");
        }
        // The buttons are bound by method name: the dialog event object from EventInterfaceFactory
        // receives "onClickOK" (and "onClickNO" on Splash) with a map holding the activity. If
        // that object cannot be created, the exception is ignored and the dialog is built without
        // it.
        alertConfig.setYesButtonClickName("onClickOK");
        HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
        viewHashMapObj.put("activity", activity);
        alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
        if (activity instanceof Splash) {
            alertConfig.setNoButtonClickName("onClickNO");
            alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
        }
        try {
            alertConfig.setEventClickobj(EventInterfaceFactory.getDialogInterface());
        } catch (ApplicationException e) {

        }
        dialogUtils.createCustomDialog(alertConfig, activity);
    }

    public static void showInfo(Activity activity, String message, int what) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The activity and text go into static fields that the handler reads when it processes the
        // message, so a second call before then overwrites them for both messages.
        Utility.activity = activity;
        Utility.message = message;
        Message msg = new Message();
        msg.what = what;
        // Hands the work to the handler's thread, which lets background threads such as
        // checkNetwork(Activity) request a dialog or toast.
        handler.sendMessage(msg);
    }

    /**
     * 判断网络连接
     */
    public static boolean checkNetwork(Activity activity, TelephonyManager phoneMgr) {
        boolean ishasAvaiableNetWork = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is examined; Wi-Fi sets systemConnection to OPTION_NET_HTTP (0).
        if (info != null && info.isAvailable()) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                systemConnection = OPTION_NET_HTTP;
            } else {
                // For a mobile connection without a TelephonyManager it returns false even though
                // a network is active, and systemConnection is left unchanged.
                if (phoneMgr == null)
                    return false;
                int networkType = phoneMgr.getNetworkType();
                String extraInfo = info.getExtraInfo();
                // Only EDGE, GPRS or CDMA with an extra-info APN of "3gwap" or "cmwap" selects the
                // proxy option (1); every other mobile case sets -1.
                if ((networkType == TelephonyManager.NETWORK_TYPE_EDGE) || (networkType == TelephonyManager.NETWORK_TYPE_GPRS)
                        || (networkType == TelephonyManager.NETWORK_TYPE_CDMA)) {
                    if ((extraInfo != null) && !("".equals(extraInfo))) {
                        if ("3gwap".equalsIgnoreCase(extraInfo) || "cmwap".equalsIgnoreCase(extraInfo)) {
                            systemConnection = OPTION_NET_CMWAP_PROXY;
                        } else {
                            systemConnection = -1;
                        }
                    } else {
                        systemConnection = -1;
                    }
                } else {
                    systemConnection = -1;
                }
            }
            // Any available active network returns true here, including the cases where
            // systemConnection was just set to -1.
            ishasAvaiableNetWork = true;
        } else {
            ishasAvaiableNetWork = false;
        }
        return ishasAvaiableNetWork;
    }

    /**
     * 判断是否为股票：innercode在大盘分析列表中时返回false
     */
    public static boolean isStock(String innerCodeStr) {

        if (CommonUtils.isNull(innerCodeStr))
            return true;
        // A null or empty code counts as a stock; only an exact match in DPFX_INNERCODES returns
        // false.
        String[] innerCodes = DPFX_INNERCODES.split(",");
        for (String innerCode : innerCodes) {
            if (innerCodeStr.equals(innerCode))
                return false;
        }
        return true;
    }

    /**
     * 金融和股票筛选
     * <p/>
     * -1:无效股票 0:股票及其他类型
     */
    public static int getStockType(String stockCode, String stockMark) {
        int type = -1; // 默认为-1
        if (CommonUtils.isNull(stockCode))
            return type;
        // The branches are tested in order, so a code starting with "H" or "IF" wins over any
        // market value; for example, code "IF1401" with mark "12" gives 3, not 5. Only a null or
        // empty code gives -1.
        if (stockCode.trim().startsWith("H") || "11".equals(stockMark)) {// 恒生
            type = 2;
        } else if (stockCode.trim().startsWith("IF") || "14".equals(stockMark)) {// 沪深
            type = 3;
        } else if ("13".equals(stockMark)) {// 指数
            type = 4;
        } else if ("12".equals(stockMark)) {// 外盘
            type = 5;
        } else if ("3".equals(stockMark) || "5".equals(stockMark) || "4".equals(stockMark)) { // 金融
            type = 1;
        } else if ("6".equals(stockMark) || "7".equals(stockMark) || "8".equals(stockMark)) { // 汇率
            type = 6;
        } else { // 股票
            type = 0;
        }
        return type;
    }

    /**
     * 获取内容Url
     */
    public static String getBolgUrl(String stockcode, String count, String token) {
        // The stock code and token are appended unencoded, and the css parameter is always 1.
        StringBuffer sbf = new StringBuffer();
        sbf.append("http://").append("t.portal.example").append("/rest/").append("mobileclient.aspx").append("?value=")
                .append(stockcode).append("&count=").append(count).append("&token=").append(token).append("&css=")
                .append(1);
        return sbf.toString();
    }

    /**
     * 获取发布内容Url
     */
    public static String getPubBolgUrl(String stockcode, String token) {
        StringBuffer sbf = new StringBuffer();
        // Also sends the current systemWidth, which stays 0 until some caller sets it.
        sbf.append("http://").append("t.portal.example").append("/rest/").append("mobilepub.aspx").append("?value=")
                .append(stockcode).append("&token=").append(token).append("&css=").append(1).append("&width=")
                .append(systemWidth);
        return sbf.toString();
    }

    /**
     * 获取新闻内容Url
     *
     * @param type   类型
     * @param date   时间
     * @param newsid 新闻ID
     */
    public static String getNewsContentUrl(String type, String date, String newsid) {
        StringBuffer sbf = new StringBuffer();
        // Inserts type and date as path segments and appends a fixed "?v=1" query.
        sbf.append("http://").append("info.portal.example").append("/mobile/").append(type).append("/").append(date)
                .append("/run_news_").append(newsid).append(".xhtml").append("?v=1");
        return sbf.toString();
    }

    /**
     * 获取某只股票的涨跌颜色
     *
     * @param text
     * @return
     */
    public static int getStockTextColor(String text) {
        if ((text == null) || TextUtils.isEmpty(text)) {
            return 0;
        }
        float tempf = 0f;
        // Returns 1 for rising, -1 for falling and 0 for flat or unreadable text: "+0.00" gives 0,
        // "-1.2" gives -1, "3" gives 1 and "abc" gives 0.
        if (text.startsWith("+")) {
            String subStr = text.substring(1);
            try {
                tempf = Float.parseFloat(subStr);
            } catch (Exception e) {
                tempf = 0;
            }
            if (tempf != 0) {
                return 1;
            } else {
                return 0;
            }
        } else if (text.startsWith("-")) {
            // The sign is stripped before parsing, so only a non-zero magnitude after "-" counts
            // as falling.
            String subStr = text.substring(1);
            try {
                tempf = Float.parseFloat(subStr);
            } catch (Exception e) {
                tempf = 0;
            }
            if (tempf != 0) {
                return -1;
            } else {
                return 0;
            }
        } else {
            try {
                tempf = Float.parseFloat(text);
            } catch (Exception e) {
                tempf = 0;
            }
            if (tempf != 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 判断sd卡是否可用
     */
    public static boolean isAvaiableSpace(Activity activity) {
        boolean ishasSpace = false;
        // Every branch shows a toast, so this must run on a thread with a looper, normally the UI
        // thread.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // The product is computed as a long before dividing by 1,048,576, so large cards do
            // not overflow; the result is rounded down to whole megabytes.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            if (availableSpare < 5) {
                Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。", Toast.LENGTH_LONG).show();
                // true is returned only for a mounted card with under 5 MB free; the
                // mounted-with-room and unmounted cases both return false.
                ishasSpace = true;
            } else {
                Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activity, "sd卡不可用,可能会安装失败。", Toast.LENGTH_LONG).show();
        }
        return ishasSpace;
    }

    /**
     * 计算内部存储空间(结果未使用)
     */
    public static void isSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long AllSize = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        @SuppressWarnings("unused")
        long l = (availableBlocks * blockSize) / 1024 / 1024;
        @SuppressWarnings("unused")
        long l1 = (AllSize * blockSize) / 1024 / 1024;
    }

    /**
     * 三分钟后检查是否需要弹出评分提示
     */
    public static void remarkTimer() {
        // Starts at most one ticking task, because aaTimerTask stays non-null until it fires; it
        // ticks every 1000 ms starting immediately.
        int st = 1000;
        if (st != 0) {
            if (aaTimerTask == null) {
                int it = st;
                Timer aTimer = new Timer();
                aaTimerTask = new TimerTask() {
                    // Starts at 180 and drops by one each tick; the check fires on the tick after
                    // it reaches -1, about 181 seconds after the timer starts.
                    int timeCount = remarkTime;

                    @Override
                    public void run() {
                        // On firing, the task cancels and clears itself so a later remarkTimer
                        // call can start a new countdown, then asks the handler to show the prompt
                        // only if getUserRemarkFlag allows it.
                        if (timeCount < 0) {
                            aaTimerTask.cancel();
                            aaTimerTask = null;
                            timeCount = remarkTime;
                            boolean isShowRemarkDialog = Utility.getUserRemarkFlag(ResourceManagerUtils.getActivity());
                            if (isShowRemarkDialog) {
                                Message msg = Message.obtain();
                                msg.what = REMARK_MES;
                                handler.sendMessage(msg);
                            }
                        } else {
                            timeCount--;
                        }
                    }
                };
                aTimer.schedule(aaTimerTask, 0, it);
            }
        }
    }

    /**
     * 评分提示弹出框
     */
    public static void userRemarkDialog() {
        // Relies on ResourceManagerUtils.getActivity() returning a non-null current activity, and
        // builds the dialog on it unless that activity is finishing.
        if (!ResourceManagerUtils.getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ResourceManagerUtils.getActivity());
            builder.setMessage(R.string.remarkinfo);
            // The "later" button does nothing, so isShow stays true and the prompt can appear
            // again on the next countdown.
            builder.setPositiveButton(R.string.afterremark, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNeutralButton(R.string.goremark, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cast assumes the current activity extends SystemBasicActivity, which the
                    // fallback below needs for moveNextActivity.
                    SystemBasicActivity tempActivity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + "com.talrilia.future"));
                        tempActivity.startActivity(intent);
                        Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);// 点赞或差评的时候后不用在弹出评论框
                    } catch (Exception e) {
                        // If starting the app-store intent throws, for example when no store app
                        // handles the market URI, the in-app UserRemarkActivity opens instead;
                        // both paths turn the prompt off.
                        tempActivity.moveNextActivity(UserRemarkActivity.class, null, Utility.DEFAULT_MOVETYEP);
                        Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);// 点赞或差评的时候后不用在弹出评论框
                    }
                }
            });
            // Declining also stores isShow false, which ends the prompt for good.
            builder.setNegativeButton(R.string.noremark, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);// 点赞或差评的时候后不用在弹出评论框
                }
            });
            builder.create().show();
        }
    }

    public static int getStockIndexByInner(Vector<LocalStockData> shareStockRecent, String inner) {

        if (shareStockRecent == null || shareStockRecent.isEmpty())
            return -1;
        if (CommonUtils.isNull(inner))
            return -1;
        int j = 0;
        String item;
        // Returns the position in newest-first order: j counts from the end, so a match at the
        // last stored index returns 0. The comparison is case-sensitive, unlike isHaveStock.
        for (int i = shareStockRecent.size() - 1; i >= 0; i--) {
            item = shareStockRecent.get(i).getMarketCode();
            if (!"".equals(item) && inner.equals(item)) {
                return j;
            }
            j += 1;
        }
        return -1;
    }

    /**
     * 拨打电话（直接拨打，不弹出拨打界面）
     *
     * @param number 电话号码
     */
    public static void dial(Activity activiy, String number) {
        Class<TelephonyManager> c = TelephonyManager.class;
        Method getITelephonyMethod = null;
        try {
            // Reaches TelephonyManager's non-public getITelephony method by reflection; a lookup
            // failure is ignored, which leaves the method null.
            getITelephonyMethod = c.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }

        try {
            TelephonyManager tManager = (TelephonyManager) activiy.getSystemService(Context.TELEPHONY_SERVICE);
            Object iTelephony;
            // If the reflective lookup above failed, getITelephonyMethod is null here and the dial
            // is skipped.
            if (getITelephonyMethod == null)
                return;
            // Calls dial on the returned telephony object, also by reflection; every reflective
            // exception is swallowed, so a failure is silent to the caller.
            iTelephony = getITelephonyMethod.invoke(tManager);
            Method dial = iTelephony.getClass().getDeclaredMethod("dial", String.class);
            dial.invoke(iTelephony, number);

        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * listview高度问题处理
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            int height = listItem.getMeasuredHeight();
            // Adds 6 pixels to each item's measured height; measure(0,0) measures with unspecified
            // bounds, so wrapped text may come out shorter than it finally draws.
            totalHeight += (height + 6);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int drividerHeight = listView.getDividerHeight();
        int count = listAdapter.getCount() - 1;
        // Adds one divider per gap; for example, 3 items of 40 px with a 2 px divider give 3×46 +
        // 2×2 = 142. An empty adapter gives count -1, so one divider height is subtracted.
        params.height = totalHeight + drividerHeight * count; // listView.getDividerHeight()获取子项间分隔线占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 活动则判断网络,非活动则不判断
     */
    public static void checkNetwork(final Activity acty) {
        new Thread(new Runnable() {
            public void run() {
                // Runs only while systemConnection is -1; it shows the dialog through showInfo
                // with what 0 if the check finishes and the value is still -1.
                if (systemConnection == -1) {
                    CheckNetwork cnw = new CheckNetwork();
                    cnw.startCheckNetwork();
                    // Assumes CheckNetwork.startCheckNetwork may update systemConnection; if
                    // isOver() reports false, nothing is shown.
                    if (cnw.isOver()) {
                        if (systemConnection == -1) {
                            showInfo(acty, acty.getText(R.string.networkInfo).toString(), 0);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 判断网络状态
     *
     * @return
     */
    public static boolean isNetworkAvailable(Activity mActivity) {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true if any network, active or not, reports CONNECTED, whereas
            // CheckNetwork(Context) looks only at the active network.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getCurrentTime() {
        Date d = new Date();
        // In this pattern, "MM" is the month and "mm" is the minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    public static String getCurrentTimeFomate() {
        Long sstime = System.currentTimeMillis();
        Date date = new Date(sstime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    public static String getCurrentTimeFomateLaterTwoDay() {
        // Adds 172,800,000 ms (two days) to the current time before formatting, so the result
        // ignores daylight-saving shifts.
        Long sstime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 2;
        Date date = new Date(sstime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    public static void requestHuaWeiCLHPush(String userid, String usrname, String devicetoken, String pushbadge, String status) {
        if (!CommonUtils.isNull(devicetoken)) {
            if (!CommonUtils.isNull(userid)) {
                if (!CommonUtils.isNull(usrname)) {
                    try {
                        // The user name is URL-encoded as UTF-8 before packaging; if encoding
                        // fails, the raw name is sent.
                        usrname = URLEncoder.encode(usrname, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // Sent only when device token, user id and user name are all non-empty; any
                    // exception from Network.processPackage is swallowed.
                    ClHPushPackage op = new ClHPushPackage(R.string.COMMAND_CLHPUSH, userid, usrname, devicetoken, pushbadge,
                            status);
                    try {
                        Network.processPackage(op);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }
    /***********************************
     * 华为推送
     ***********************************************/

    public static void requesHuaweiNewsPush(String enabled) {
        // The registration is skipped while tmid is null or empty.
        if (!CommonUtils.isNull(tmid)) {
            NewsHuaweiPushPackage rquestContext = new NewsHuaweiPushPackage(R.string.COMMAND_NEWS_HUAWEI_REGISTER, enabled);
            try {
                Network.processPackage(rquestContext);
            } catch (Exception e) {
            }
        }
    }

    public static boolean CheckNetwork(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, including a missing service, is printed and reported as no network.
            if (cwjManager.getActiveNetworkInfo() != null)
                flag = cwjManager.getActiveNetworkInfo().isAvailable();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 小数位数
     */
    public static String getpricewithdecimal4quote(String code, String price, String priceweight) {
        // The quote and chart variants share the same formatting path through getpriceweight.
        return getpricewithdecimal(code, price, priceweight);
    }

    public static String getpricewithdecimal4Chart(String code, String price, String priceweight) {
        return getpricewithdecimal(code, price, priceweight);
    }

    private static String getpricewithdecimal(String code, String price, String priceweight) {

        return getpriceweight(code, price, priceweight);

    }

    private static String getpriceweight(String code, String price, String priceweight) {
        // A missing price or weight gives "--", as does price text containing the int extreme
        // digits 2147483648.
        if (priceweight == null || price == null) {
            return price = "--";
        }
        if (price.contains("-2147483648") || price.contains("2147483648")) {
            price = "--";
            return price;
        }
        // The digit count comes from log10 of the weight; "100" gives 2, a weight of 1 gives 0 and
        // leaves the price untouched, and non-numeric weight text throws NumberFormatException.
        Double double1 = Math.log10(Double.parseDouble(priceweight));

        int decimal = double1.intValue();
        if (!(decimal == 0)) {
            // 默认的字符串插入字符
            String strInsert = ".";
            String data = price;
            // Left-pads with zeros until there is at least one digit before the point. Price "5"
            // with weight 10000 becomes "00005", and the point is then inserted to give "0.0005";
            // price "12345" with weight 100 gives "123.45".
            while (data.length() <= decimal) {
                data = "0" + data;
            }
            // 传入的字符串转换成StringBuffer类型
            StringBuffer sb = new StringBuffer(data);
            // 指定位置插入默认的字串
            sb.insert(data.length() - decimal, strInsert);
            // For codes starting with "IF", the last two characters are removed after the point is
            // inserted, so "0.0005" becomes "0.00" and "123.45" becomes "123.".
            if (code != null)
                if (code.startsWith("IF")) {
                    sb.delete(sb.length() - 2, sb.length());
                }
            return price = sb.toString();
        } else {
            return price;
        }
    }

    public static void backStrategy(SystemMenuBasicActivity act) {
        act.finish();
    }

    public static Boolean isToDayData(String code, String data) {
        Boolean b = true;
        // Only codes containing "PB" are checked; every other code counts as today's data.
        if (code.contains("PB")) {
            Date dt = new Date();
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
            long nDate = Long.parseLong(sdfDate.format(dt));

            // Takes the first comma field after stripping brackets; its first 8 digits are the
            // date and digits 9–14 the time. "[20140102093000,...]" is today's data only if today
            // is 20140102, and 093000 ≥ 090000 passes.
            String[] strData = data.replace("[", "").replace("]", "").split(",");
            long nDataDate = Long.parseLong(strData[0].substring(0, 8));
            long nDataTime = Long.parseLong(strData[0].substring(8, 14));

            // The time comparison is numeric, so 085959 fails and 090000 passes; a field shorter
            // than 14 characters throws.
            if (nDate == nDataDate && nDataTime >= 90000) {
                b = true;
            } else {
                b = false;
            }
        }
        return b;
    }

    public static void quitStrategy(SystemMenuBasicActivity activity) {
        // 从本地搜索进入时返回分时页面,否则直接关闭
        if (1 == Utility.isLocalSearchFromWhere) {
            // The flag is cleared before navigating, so only one back press per local search
            // returns to the time-share page.
            Utility.isLocalSearchFromWhere = 0;
            int reqID;
            // Needs stockRTActivity_current_code to be non-null; codes starting with "IF" or "TF"
            // use the ZJS quote command.
            if (Utility.stockRTActivity_current_code.startsWith("IF") || Utility.stockRTActivity_current_code.startsWith("TF")) {
                reqID = R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS;
            } else {
                reqID = R.string.COMMAND_LAYOUT_RT_QUOTE;
            }
            ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(reqID,
                    Utility.stockRTActivity_current_innercode, Utility.stockRTActivity_current_code,
                    Utility.stockRTActivity_current_name, Utility.stockRTActivity_current_mark);
            // Asks the time-share page to refresh its data when it opens.
            contxt.setNeedRefresh(true);
            activity.moveNextActivity(StockRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
        } else {
            activity.finish();
        }
    }

    private static String bsParse(JSONObject jsonObjs, String exchangeString) {
        String strArray = "";
        try {
            JSONArray jsonArray0 = jsonObjs.getJSONArray(exchangeString);
            for (int i = 0; i < jsonArray0.length(); i++) {
                Object obj = jsonArray0.opt(i);
                // Turns each array element such as {"k":10} into "k,10" by swapping the colon for
                // a comma and dropping quotes and braces; each item ends with ";".
                String item = obj.toString().replace(":", ",").replace("\"", "").replace("{", "").replace("}", "");
                strArray += item;
                strArray += ";";
            }
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        return strArray;
    }

    public static void setBSUnit(String bsunitstring) {
        String strBSArray = "";
        try {
            JSONObject jsonObjs = new JSONObject(bsunitstring);
            // A key missing from the JSON makes getJSONArray throw, and bsParse catches that and
            // contributes "", so the other groups are still read. The order here decides which
            // prefix getBSUnit meets first.
            strBSArray += bsParse(jsonObjs, "dce");
            strBSArray += bsParse(jsonObjs, "czce");
            strBSArray += bsParse(jsonObjs, "shfe3");
            strBSArray += bsParse(jsonObjs, "shfe2");
            strBSArray += bsParse(jsonObjs, "shfe");
            strBSArray += bsParse(jsonObjs, "CFFEX");
            // Removes the final ";" and expects at least one parsed item; with none, the substring
            // end is -1 and the unchecked exception that follows is not caught here.
            strBSArray = strBSArray.substring(0, strBSArray.length() - 1);
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        // If the text is not a JSON object, BSString is reset to "".
        BSString = strBSArray;
    }

    public static long getBSUnit(String futures_innercode) {
        long result = 1;
        // Scans the pairs in stored order and returns the value of the first key that is a prefix
        // of the given inner code. With BSString "k,10", an inner code starting with "k" gives 10,
        // and no match gives 1.
        String[] bsarray = BSString.split(";");
        for (int i = 0; i < bsarray.length; i++) {
            String[] item = bsarray[i].split(",");
            if (item != null && item.length >= 2) {
                String key = item[0];
                String value = item[1];
                // A non-numeric value text throws NumberFormatException from Long.parseLong.
                if (futures_innercode.startsWith(key)) {
                    result = Long.parseLong(value);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Created when the class loads, so it is bound to the looper of the thread that first touches
     * Utility. Only what 0 (dialog), 1 (rating prompt) and 2 (network toast) are handled.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reads the static activity and message as they are at handling time, not as
                    // they were when the message was sent.
                    showCustomeDialog(activity, message);
                    break;
                case 2:
                    // A single toast object is reused; Util.toastCancel is applied to it before
                    // show.
                    if (netToast == null) {
                        netToast = Toast.makeText(activity, R.string.networkInfo, Toast.LENGTH_SHORT);
                    }
                    Util.toastCancel(netToast);
                    netToast.show();
                    break;
                case REMARK_MES:
                    userRemarkDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by showInfo and read by the handler; holding the activity in a static field keeps it
     * reachable after it finishes.
     */
    public static Activity activity = null;
    public static String message = "";

    /**
     * 四舍五入
     *
     * @param str
     * @param len
     * @return
     */
    public static String strRound(String str, int len) {
        if (CommonUtils.isNull(str)) {
            return "";
        }
        try {
            // Only a parse check: text that cannot be parsed as a double is returned unchanged,
            // and empty or null text gives "".
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return str;
        }
        // Rounds half up at len decimals, so "2.345" with len 2 gives "2.35", and "2" with len 2
        // gives "2.00".
        return new BigDecimal(str).setScale(len, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 比较str1与str2大小
     *
     * @param str1
     * @param str2
     * @return 1-str1高
     * -1:str1低
     */
    public static int compare(String str1, String str2) {
        int i = 0;
        try {
            // Compares as floats and returns 1, -1 or 0; text that is not a number gives 0, the
            // same as equal values.
            float len1 = Float.parseFloat(str1);
            float len2 = Float.parseFloat(str2);
            if (len1 > len2) {
                i = 1;
            } else if (len1 < len2) {
                i = -1;
            }
        } catch (NumberFormatException e) {
            i = 0;
        }
        return i;
    }

    public static boolean PhoneStatBoo = false;

}
